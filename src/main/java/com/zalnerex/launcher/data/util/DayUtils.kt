package com.zalnerex.launcher.data.util

import java.util.Calendar

/**
 * Day bounds in the device's time zone.
 */
object DayUtils {
    /** The first millisecond of the day [timeMillis] falls in. */
    fun floorToDayStart(timeMillis: Long): Long = Calendar.getInstance().apply {
        this.timeInMillis = timeMillis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** The last millisecond of the day [timeMillis] falls in. */
    fun roundToDayEnd(timeMillis: Long): Long = floorToDayStart(timeMillis) + 24 * 3600 * 1000L - 1
}
