package com.zalnerex.launcher.control.data

/**
 * An app's control in a class after a change: status is a ControlStatus code, and a closed app
 * with disableUntil is relieved until then.
 */
class AppSwitchState {
    var packageName: String? = null
    var classId: Long? = null
    var status: Int? = null
    var disableUntil: Long? = null
}

/**
 * A class's curfew after a change.
 */
class CurfewState {
    var status: Int? = null
    var disableUntil: Long? = null
}

/**
 * Whether holidays relieve a class's app control.
 */
class HolidaySwitchState {
    var autoCancel: Boolean? = null
}

/**
 * The span of the day within which the school lets a curfew lie, in milliseconds since midnight
 * (an end past midnight is more than a day).
 */
class CurfewTimeRange {
    var beginTime: Long = 0
    var endTime: Long = 0
}
