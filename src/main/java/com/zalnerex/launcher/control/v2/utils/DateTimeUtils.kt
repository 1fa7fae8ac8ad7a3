package com.zalnerex.launcher.control.v2.utils

import java.util.Calendar
import java.util.Locale

/**
 * Times of the class control screens.
 */
object DateTimeUtils {
    /**
     * A time of day given in milliseconds since midnight as "HH:mm".
     */
    @JvmStatic
    fun transformDateTextToHHmm(millisOfDay: Long): String {
        val minutes = (millisOfDay / 60_000) % (24 * 60)
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
    }

    /**
     * The week that holds [time]: from Monday 00:00 to [time].
     */
    @JvmStatic
    fun getWeekTimeFromTime(time: Long): Pair<Long, Long> {
        val c = Calendar.getInstance().apply {
            timeInMillis = time
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (c.timeInMillis > time) c.add(Calendar.WEEK_OF_YEAR, -1)
        return c.timeInMillis to time
    }
}
