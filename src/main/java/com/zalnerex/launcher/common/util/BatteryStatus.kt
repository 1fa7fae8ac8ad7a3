package com.zalnerex.launcher.common.util

/**
 * The battery's charge in percent and whether it is charging.
 */
data class BatteryStatus(val percent: Int, val isCharging: Boolean)
