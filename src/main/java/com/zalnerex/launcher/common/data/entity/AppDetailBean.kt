package com.zalnerex.launcher.common.data.entity

/**
 * One app's control in a class: the app, and the class's state and rules for it.
 */
class AppDetailBean {
    var appDetailDTO: PersonAppDetailBean.AppDetailDTO? = null
    var detailDTO: DetailDTO? = null

    /**
     * The control of the app in one class; status is a ControlStatus code.
     */
    class DetailDTO {
        var className: String? = null
        var status: Int = 0
        var disableUntil: Long? = null
        var configs: List<Configs>? = null
        var isHolidayAutoCancel: Boolean = false
    }

    /**
     * A rule: the days it holds (1 = Monday) and its periods, with their texts once made.
     */
    class Configs {
        var days: List<Int>? = null
        var periods: List<Periods>? = null
        var weekText: String? = null
        var forbidText: String? = null
    }

    /**
     * A period of the day, in minutes since midnight.
     */
    class Periods {
        var start: Int = 0
        var end: Int = 0
    }
}
