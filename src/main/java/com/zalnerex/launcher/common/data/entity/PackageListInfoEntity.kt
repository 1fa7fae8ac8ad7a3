/*
 * Models a package-list payload as mutable, nullable fields that Gson fills, with nested beans
 * mirroring the JSON nesting shown in the sample comments. Gson maps each JSON key to the field of
 * the same name unless an annotation renames it, and leaves a field null when its key is absent.
 * Nothing here checks values, so callers must null-check every field.
 */
package com.zalnerex.launcher.common.data.entity

import com.google.gson.annotations.SerializedName

class PackageListInfoEntity {
    /**
     * autoDisableHolidayControl : true
     * teacherAuthResponse : {"configSwitchEnabled":true,"configEditEnabled":true,"curfewSwitchEnabled":true,"curfewEditEnabled":true,"schoolModeSwitchEnabled":true,"schoolModeEditEnabled":true}
     * classCurfewResponse : {"start":1562126889151,"end":1562126889151,"status":0,"disableUntil":1562126889151}
     * apps : [{"appDetailDTO":{"packageName":"com.zalnerex.xh_bind","appName":"PdToolsService(1)","beautifyIcon":"basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png","icon":"basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png"},"status":0,"disableUntil":1562119918375},{"appDetailDTO":{"packageName":"cn.zalnerex.cardroid","appName":"卡巴斯基管控demo","beautifyIcon":"basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png","icon":"basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png"},"status":2,"disableUntil":1562119976223}]
     */
    var autoDisableHolidayControl: Boolean? = null
    var teacherAuthResponse: TeacherAuthResponse? = null
    /**
     * Same start, end, status and disableUntil shape as the sample classCurfewResponse above.
     * Unlike CurfewTime.Curfew, it names the window start and end.
     */
    var classCurfewResponse: ClassCurfewResponseBean? = null
    /**
     * Gson reads and writes this field under the JSON key modeConfig, not its own name, so
     * renaming the Kotlin property keeps the mapping.
     */
    @SerializedName(value = "modeConfig")
    var classModeConfigResponse: ClassModeConfigResponse? = null
    //终端锁定记录
    var lastTraceResponse: LastTraceResponseBean? = null
    /**
     * Each entry pairs an app's details with its status and disableUntil value, as in the sample
     * above.
     */
    var apps: List<AppsBean>? = null

    /**
     * Paired switch and edit permission flags for config, curfew and school mode, matching the
     * sample keys above.
     */
    class TeacherAuthResponse {
        /**
         * configSwitchEnabled : true
         * configEditEnabled : true
         * curfewSwitchEnabled : true
         * curfewEditEnabled : true
         * schoolModeSwitchEnabled : true
         * schoolModeEditEnabled : true
         */
        var configSwitchEnabled:Boolean? = null
        var configEditEnabled:Boolean? = null
        var curfewSwitchEnabled:Boolean? = null
        var curfewEditEnabled:Boolean? = null
        var schoolModeSwitchEnabled:Boolean? = null
        var schoolModeEditEnabled:Boolean? = null
    }

    class ClassCurfewResponseBean {
        var start: Long? = null
        var end: Long? = null
        var status: Int? = null
        var disableUntil: Long? = null

    }


    class LastTraceResponseBean {
        var userName: String? = null
        var lastTime: String? = null

    }

    class AppsBean {
        /**
         * appDetailDTO : {"packageName":"com.zalnerex.xh_bind","appName":"PdToolsService(1)","beautifyIcon":"basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png","icon":"basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png"}
         * status : 0
         * disableUntil : 1562119918375
         */
        var appDetailDTO: AppDetailDTOBean? = null
        var status: Int? = null
        var disableUntil: Long? = null

        /**
         * Icon fields hold relative paths, as in the sample. isThirdParty and description have no
         * sample value and stay null if not sent.
         */
        class AppDetailDTOBean {
            /**
             * packageName : com.zalnerex.xh_bind
             * appName : PdToolsService(1)
             * beautifyIcon : basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png
             * icon : basicInfo/20180929/82ce9c52-a79d-490d-82d6-213177b6dd8e.png
             */
            var packageName: String? = null
            var appName: String? = null
            var beautifyIcon: String? = null
            var icon: String? = null
            var isThirdParty: Boolean? = null
            var description: String? = null
        }
    }
}
