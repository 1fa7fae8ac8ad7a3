package com.zalnerex.launcher.control.v2.utils

import com.zalnerex.launcher.control.v2.data.ControlStatus

/**
 * The choice made in the relieve popup: the control status for [packageName], and for a temporary
 * relief its length in minutes.
 */
interface RelieveCallback {
    fun switchStateCallback(packageName: String, status: ControlStatus, disableUntil: Long?)
}
