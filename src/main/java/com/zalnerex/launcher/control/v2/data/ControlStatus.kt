package com.zalnerex.launcher.control.v2.data

/**
 * Whether control is on: the code the control server uses and the text shown for it. A closed
 * control with a disableUntil is paused until then.
 */
enum class ControlStatus(val value: Int, val des: String) {
    CLOSE_CONTROL(0, "已关闭"),
    OPEN_CONTROL(1, "已开启"),
    PAUSE_CONTROL(2, "临时解禁");

    companion object {
        /** An unknown code reads as closed. */
        fun obtain(value: Int): ControlStatus = values().firstOrNull { it.value == value } ?: CLOSE_CONTROL
    }
}
