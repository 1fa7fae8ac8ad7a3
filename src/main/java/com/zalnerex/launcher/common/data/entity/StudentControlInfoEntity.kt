package com.zalnerex.launcher.common.data.entity

/**
 * A student's apps with this week's use, the per-app control overrides, the school-control
 * override and the curfew, as the control server answers.
 */
class StudentControlInfoEntity {
    var userId: Long = 0
    var userName: String? = null
    var apps: List<AppUseTimeDTO>? = null
    var userAuthResponses: List<UserAuthResponse>? = null
    var campusModeUserAuth: UserAuthResponse? = null
    var curfew: Curfew? = null

    class AppUseTimeDTO : IData {
        var packageName: String = ""
        var appName: String? = null
        var icon: String? = null
        /** Minutes used in the span asked for. */
        var useTime: Int = 0

        override val dataAppIcon: String get() = icon ?: ""
        override val content: String? get() = appName
        override val dataPackName: String get() = packageName
        override val dataAppName: String get() = appName ?: packageName
    }

    /**
     * How one app is controlled for this student: forceAll is a PersonControlStateEnum code.
     */
    class UserAuthResponse {
        var packageName: String? = null
        var forceAll: Int? = null
    }

    class Curfew {
        var beginTime: Long? = null
        var endTime: Long? = null
    }
}
