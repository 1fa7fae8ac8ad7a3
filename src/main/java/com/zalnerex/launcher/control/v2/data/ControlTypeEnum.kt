package com.zalnerex.launcher.control.v2.data

/**
 * What a change record changed.
 */
enum class ControlTypeEnum(val code: Int, val controlName: String) {
    CLASSHOUR(1, "应用管控"),
    CURFEW(2, "夜禁管控"),
    SCHOOL_MODE(3, "校园模式"),
    HOLIDAY(4, "节假日自动解除管控");

    companion object {
        /** An unknown code reads as the app control. */
        fun getEnumByAction(code: Int): ControlTypeEnum = values().firstOrNull { it.code == code } ?: CLASSHOUR
    }
}
