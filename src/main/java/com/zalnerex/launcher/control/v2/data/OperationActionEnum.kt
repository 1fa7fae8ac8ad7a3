package com.zalnerex.launcher.control.v2.data

/**
 * What a change record did.
 */
enum class OperationActionEnum(val code: Int, val actionName: String) {
    OPEN(1, "开启了"),
    CLOSE(2, "关闭了"),
    PAUSE(3, "临时解禁了"),
    MODIFY(4, "修改了");

    companion object {
        /** An unknown code reads as opening. */
        fun getEnumByAction(code: Int): OperationActionEnum = values().firstOrNull { it.code == code } ?: OPEN
    }
}
