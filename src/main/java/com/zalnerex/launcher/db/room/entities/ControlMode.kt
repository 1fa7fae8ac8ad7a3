package com.zalnerex.launcher.db.room.entities

/**
 * A student's control mode; mode 0 is the none mode, when no control mode applies.
 */
class ControlMode(var modeId: Long = 0) {
    fun isNoneMode(): Boolean = modeId == 0L
}
