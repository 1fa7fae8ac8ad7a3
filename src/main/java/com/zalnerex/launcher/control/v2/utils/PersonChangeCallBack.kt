package com.zalnerex.launcher.control.v2.utils

/**
 * The choice made in the single-person popup, a PersonControlStateEnum code.
 */
interface PersonChangeCallBack {
    fun changePersonState(forceAll: Int)
}
