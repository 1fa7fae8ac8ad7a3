package com.zalnerex.launcher.control.v2.utils

import com.zaze.utils.date.DateUtil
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
     * A moment as its time of day when it is today, else with its date, and its year when that is
     * not this year.
     */
    @JvmStatic
    fun transFormDateCompetorCurrentTime(time: Long): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val pattern = when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy-MM-dd HH:mm"
            now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
            else -> "HH:mm"
        }
        return DateUtil.timeMillisToString(time, pattern)
    }

    /**
     * Minutes since midnight as "HH:mm".
     */
    @JvmStatic
    fun getStrFromMin(minutes: Long): String = transformDateTextToHHmm(minutes * 60_000)

    /**
     * A span of minutes in hours and minutes, such as "2小时30分钟".
     */
    @JvmStatic
    fun getUserTimeText(minutes: Long): String {
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0L -> "${rest}分钟"
            rest == 0L -> "${hours}小时"
            else -> "${hours}小时${rest}分钟"
        }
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
