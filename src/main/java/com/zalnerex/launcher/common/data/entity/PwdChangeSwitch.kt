package com.zalnerex.launcher.common.data.entity

/**
 * Whether the server asks the user to change the password (forcePwdChangeSwitch 1).
 */
class PwdChangeSwitch(var forcePwdChangeSwitch: Int = 0) {
    /** A forced change is not to be skipped by the local tip rule. */
    fun ignore(): Boolean = forcePwdChangeSwitch == 1
}
