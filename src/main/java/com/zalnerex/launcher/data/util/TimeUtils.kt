package com.zalnerex.launcher.data.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Times as the lists and notifications show them.
 */
object TimeUtils {
    /**
     * "HH:mm" for a time of today, "MM-dd HH:mm" for another day.
     */
    @JvmStatic
    fun formatTime(time: Long): String {
        val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val pattern = if (day.format(Date(time)) == day.format(Date())) "HH:mm" else "MM-dd HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }
}
