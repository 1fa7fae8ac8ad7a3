package com.zalnerex.launcher.common.data.entity

/**
 * One app as it is controlled for one student: forceAll is a PersonControlStateEnum code, and
 * affectConfigs the rules that hold for the student.
 */
class PersonAppDetailBean {
    var appDetailDTO: AppDetailDTO? = null
    var forceAll: Int? = null
    var underControl: Boolean? = null
    var affectConfigs: List<AppDetailBean.Configs>? = null

    class AppDetailDTO {
        var packageName: String? = null
        var appName: String? = null
        var beautifyIcon: String? = null
        var icon: String? = null
        var description: String? = null
        var programType: Int? = null
    }
}
