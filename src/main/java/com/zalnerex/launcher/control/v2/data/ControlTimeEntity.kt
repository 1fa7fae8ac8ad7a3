/*
 * Turns curfew and app-detail records into one display model holding a title, a control status, a
 * disable-until time and a list of day ranges, each with its own time ranges. Only the companion
 * obtain overloads fill the model, and DayRange.obtain and TimeRange.obtain convert nested configs
 * and minute periods into millisecond ranges. Display code then calls dayFormat and timeFormat to
 * get text such as 周一至周三、周五 and 08:00-10:00.
 */
package com.zalnerex.launcher.control.v2.data

import com.zalnerex.launcher.common.data.entity.AppDetailBean
import com.zalnerex.launcher.common.data.entity.CurfewTime
import com.zalnerex.launcher.data.util.DayUtils
import com.zaze.utils.date.DateUtil

/**
 * 控制配置 dto 转换
 * DTO:
 * 1. AppDetailBean
 * 2. CurfewTime
 *
 */
class ControlTimeEntity {
    var title: String? = null

    /**
     * Any positive disableUntil overrides the stored value and reads as PAUSE_CONTROL, so setting
     * disableUntil after controlStatus still changes what is returned.
     */
    var controlStatus: ControlStatus = ControlStatus.CLOSE_CONTROL
        get() = if (disableUntil > 0) ControlStatus.PAUSE_CONTROL else field

    var dayRanges = ArrayList<DayRange>()
    var disableUntil: Long = 0

    // 节假日是否自动解除
    var holidayAutoCancel = false
    // 是否需要隐藏
    var hideDetail: Boolean = false

    companion object {
        /**
         * Builds a single DayRange whose daysOfWeek stays null, so its dayFormat returns null,
         * holding one TimeRange taken directly from beginTime and endTime. disableUntil is
         * assigned first because formatStatus reads it.
         */
        fun obtain(curfew: CurfewTime.Curfew): ControlTimeEntity {
            return ControlTimeEntity().apply {
                disableUntil = curfew.disableUntil
                controlStatus = formatStatus(curfew.status, disableUntil)
                dayRanges.add(DayRange().apply {
                    timeRanges.add(TimeRange(curfew.beginTime, curfew.endTime))
                })
            }
        }

        fun obtain(classCurfew: CurfewTime.ClassCurfew): ControlTimeEntity {
            return obtain(classCurfew.curfew).apply {
                title = classCurfew.className
            }
        }

        /**
         * A null disableUntil becomes 0, meaning not paused, and null configs leave dayRanges
         * empty. Otherwise each config becomes one DayRange.
         */
        fun obtain(detailDTO: AppDetailBean.DetailDTO): ControlTimeEntity {
            return ControlTimeEntity().apply {
                title = detailDTO.className
                disableUntil = detailDTO.disableUntil ?: 0
                controlStatus = formatStatus(detailDTO.status, disableUntil)
                detailDTO.configs?.let {
                    for (config in it) {
                        dayRanges.add(DayRange.obtain(config))
                    }
                }
                holidayAutoCancel = detailDTO.isHolidayAutoCancel
            }
        }

        /**
         * A positive disableUntil takes precedence over status; otherwise the code is mapped by
         * ControlStatus.obtain.
         */
        private fun formatStatus(status: Int, disableUntil: Long): ControlStatus {
            return if (disableUntil > 0) {
                ControlStatus.PAUSE_CONTROL
            } else {
                ControlStatus.obtain(status)
            }
        }
    }

    override fun toString(): String {
        return "ControlTimeEntity(title=$title, controlStatus=$controlStatus, dayRanges=$dayRanges, disableUntil=$disableUntil)"
    }


    class DayRange {
        var daysOfWeek: List<Int>? = null
        var timeRanges: ArrayList<TimeRange> = ArrayList()

        /**
         * 格式化 天 ： 周一至周三、周五
         *
         * @return 可为空
         */
        fun dayFormat(): String? {
            val daysOfWeekSort: List<Int>? = daysOfWeek?.sorted()
            if (daysOfWeekSort.isNullOrEmpty()) {
                return null
            }
            val groupMap: LinkedHashMap<Int, MutableList<Int>> = LinkedHashMap<Int, MutableList<Int>>()
            var group = 1
            var lastDay = 0
            // lastDay starts at 0, so day 1 stays in group 1 and any gap larger than 1 opens a new
            // group. Duplicates have a difference of 0 and stay in the current group. Example:
            // [5,1,2,3] sorts to [1,2,3,5], which gives the groups [1,2,3] and [5].
            for (day in daysOfWeekSort) {
                if (day - lastDay > 1) {
                    group++
                }
                groupMap.getOrPut(group) { mutableListOf() }.add(day)
                lastDay = day
            }
            val groupValues = groupMap.values.filter { it.isNotEmpty() }
            var dayStr = ""
            // Groups are joined with 、, so the example above becomes 周一至周三、周五.
            for (day in groupValues) {
                dayStr += if (dayStr.isNotEmpty()) {
                    "、" + buildDayStr(day)
                } else {
                    buildDayStr(day)
                }
            }
            return dayStr
        }

        private fun buildDayStr(days: List<Int>): String {
            if (days.isEmpty()) {
                return ""
            }
            // Two days are listed side by side as 周一、周二, and three or more are shown as a range
            // from the first to the last, as in 周一至周三.
            return when (days.size) {
                1 -> {
                    getDayOfWeek(days[0])
                }

                2 -> {
                    getDayOfWeek(days[0]) + "、" + getDayOfWeek(days[days.size - 1])
                }

                else -> {
                    getDayOfWeek(days[0]) + "至" + getDayOfWeek(days[days.size - 1])
                }
            }
        }

        private fun getDayOfWeek(weekInt: Int): String {
            // Days run from 1 for Monday to 7 for Sunday, matching the indexes of weekTextArray.
            return weekTextArray[weekInt - 1]
        }

        companion object {
            private val weekTextArray = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
            fun obtain(configs: AppDetailBean.Configs): DayRange {
                return DayRange().apply {
                    daysOfWeek = configs.days
                    // Every period shares one base time taken from the clock when obtain runs, so
                    // the resulting ranges depend on the day of conversion.
                    val dayTime = DayUtils.floorToDayStart(System.currentTimeMillis())
                    configs.periods?.let {
                        for (period in it) {
                            timeRanges.add(TimeRange.obtain(dayTime, period))
                        }
                    }
                }
            }
        }

        override fun toString(): String {
            return "DayRange(daysOfWeek=$daysOfWeek, timeRanges=$timeRanges)"
        }
    }

    /**
     * 表示时间范围 startTime: 毫秒单位
     */
    class TimeRange(val startTime: Long, val endTime: Long) {
        companion object {
            /**
             * Periods count minutes from the base, so a start of 480 adds 28,800,000 ms, eight
             * hours after dayTimeMillis.
             */
            fun obtain(dayTimeMillis: Long, periods: AppDetailBean.Periods): TimeRange {
                // periods 中的 start/end 以分钟为单位
                return TimeRange(periods.start * 60000L + dayTimeMillis, dayTimeMillis + periods.end * 60000L)
            }
        }

        fun timeFormat(): String {
            // Only the hours and minutes of each end are shown, joined by a hyphen, and the date
            // part is dropped.
            return "${DateUtil.timeMillisToString(startTime, "HH:mm")}-${DateUtil.timeMillisToString(endTime, "HH:mm")}"
        }

        override fun toString(): String {
            return "TimeRange(startTime=$startTime, endTime=$endTime)"
        }
    }
}
