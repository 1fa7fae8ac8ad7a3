/*
 * Describes one control event on a device as mutable, nullable fields. A nested trace bean carries
 * the extra timing details: a duration, weekdays, allowed periods and a curfew window.
 */
package com.zalnerex.launcher.common.data.entity

class ControlRecordBean {
    //	用户ID
    var userId: Long? = null
    //	用户名
    var userName: String? = null
    //	设备所在班级ID
    var classId: Long? = null
    //设备所在班级名称
    var className: String? = null
    //	事件时间
    var dateTime: String? = null
    //	管控类型
    var controlType: Int? = null
    //	具体事件
    var action: Int? = null
    //	具体对象
    var target: String? = null
    //	具体内容
    var content: String? = null
    //	额外信息
    var traceContent: TraceContentBean? = null

    /**
     * Extra details of the event. Any subset of its fields may be set, and the rest stay null.
     */
    class TraceContentBean {
        var disableDuration: Long? = null
        //星期
        var days: List<Int>? = null
        /**
         * start : 1488188400000
         * end : 1488192000000
         */
        //解禁时间段
        var periods: List<PeriodsBean>? = null
        //宵禁
        var curfew: PeriodsBean? = null

        /**
         * Start and end of one window, shaped like the start/end sample above; used both for the
         * allowed periods and for the curfew.
         */
        class PeriodsBean {
            var start: Long? = null
            var end: Long? = null
        }

    }
}
