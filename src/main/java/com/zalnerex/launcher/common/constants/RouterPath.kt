/*
 * Holds the navigation path strings as compile-time constants, grouped by their leading segment
 * such as /app, /user, /control, /application, /library and /toc. Because each one is a const val,
 * Kotlin inlines the string at every use site, so changing a value means every module that reads
 * it must be rebuilt.
 */
package com.zalnerex.launcher.common.constants

/**
 * 学海启航所有的路由路径
 */
object RouterPath {
    // 每个模块的路径，用于模块跳转
    const val ASSIST_ACTIVITY = "/app/assist"
    /**
     * Every value in this object is distinct, so each path names a single constant; new entries
     * need to keep it that way.
     */
    const val DEBUG_ACTIVITY = "/app/debug"
    const val WELCOME_ACTIVITY = "/app/welcome"
    const val ADVERT_ACTIVITY = "/app/advert"
    const val HOME_ACTIVITY = "/app/home"
    const val CONFIG_ACTIVITY = "/app/config"
    /**
     * The group comes from the path prefix, not the constant name, so DIRECTION_ACTIVITY sits
     * under /user while its neighbours sit under /app.
     */
    const val DIRECTION_ACTIVITY = "/user/direction"
    const val COUNTDOWN_ACTIVITY = "/user/count/down"
    const val USER_REMINDER_ACTIVITY = "/user/reminder"
    const val NETWORK_AUTH_ACTIVITY = "/app/network/auth"
    const val CONTROL_ACTIVITY = "/control/main"
    /**
     * The v2 control route is a separate path from CONTROL_ACTIVITY, not a suffix of it, so the
     * two never share a value.
     */
    const val CONTROL_ACTIVITY_V2 = "/control/v2/main"
    const val NETWORK_LINE_ACTIVITY = "/app/network/lines"
    const val USER_LOCK_ACTIVITY = "/user/lock"
    const val USER_AGREEMENT_ACTIVITY = "/user/agreement" // 用户协议页
    const val DEVELOPER_ACTIVITY = "/app/developer" // 开发者选项
    const val LOGIN_ACTIVITY = "/user/login" // 登录页
    const val LOGIN_WECHAT_REGISTER_ACTIVITY = "/user/login/wechat/bind" // 微信登录账号未绑定时登录&注册页
    /**
     * The /toc prefix is shared with JOIN_SCHOOL and BASIC_LITERACY_TODAY_TASK_ACTIVITY further
     * down.
     */
    const val GET_DEVICE_ACTIVITY = "/toc/organization/device/get" // 获取设备
    const val PP_CAMERA_ACTIVITY = "/photoplus/ui/camera" // 相机
    const val TY_WEB_VIEW = "/ty/webview"
    const val REGISTER_BY_WEB_ACTIVITY = "/user/register/web"
    const val SPRING_LABEL_LIST = "/spring/label/list"
    const val FORCE_JOIN_SCHOOL_ACTIVITY = "/app/force/join/school" // 强制绑定学校
    const val MODE_CHOOSE_ACTIVITY = "/control/mode/choose"
    const val JOIN_SCHOOL = "/toc/mode/joinSchool"
    const val EDITION_ACTIVATED_SCHOOL_ACTIVITY =
        "/app/edition/activated/school" // 激活专业版
    /**
     * Shares the /app/edition/activated prefix with the school variant above and differs only in
     * its last segment.
     */
    const val EDITION_ACTIVATED_AUTO_ACTIVITY =
        "/app/edition/activated/auto"
    const val BASIC_LITERACY_TODAY_TASK_ACTIVITY =
        "/toc/trusteeship/BasicLiteracyTodayTask" // 托管
    /**
     * /user/center is a route of its own and also the prefix of the theme, day-words, traffic,
     * growth record and WeChat binding paths, each of which is a separate constant.
     */
    const val USER_CENTER_ACTIVITY = "/user/center" // 我的-auth
    const val USER_CENTER_THEME_DETAIL_ACTIVITY = "/user/center/theme/detail"//个人中心主题详情
    const val USER_CENTER_THEME_ACTIVITY = "/user/center/theme" // 个人中心主题页面
    const val USER_CENTER_DAY_WORDS_FAVORITES_ACTIVITY =
        "/user/center/dayWordsFavorites" // 我的-每日一言收藏页面
    const val USER_CENTER_DAY_WORDS_HISTORY_ACTIVITY =
        "/user/center/dayWordsHistory" // 我的-每日一言历史页面
    const val USER_APPLICATION_ACTIVITY = "/user/app"
    const val USER_CENTER_TRAFFIC = "/user/center/traffic"
    /**
     * Nested under /app/home, the same string as HOME_ACTIVITY plus one more segment.
     */
    const val MY_RESOURCE_ACTIVITY = "/app/home/myResource"
    const val MESSAGE_ACTIVITY = "/message"//消息
    const val MESSAGE_DETAIL_ACTIVITY = "/message/detail"//消息详情
    const val SIGNATURE_ACTIVITY = "/user/signature" // 个性签名

    const val APP_STORAGE_ACTIVITY = "/application/storage"//应用存储空间
    const val AUTH_EDU_CLOUD_ACTIVITY = "/auth/edu/cloud" // 学海云盘

    /**
     * Paths under /application/applock cover the lock list, the password and user verification,
     * plus VERIFY_FIND_PASSWORD_ANSWER_ACTIVITY further down.
     */
    const val APP_LOCK_LIST_ACTIVITY = "/application/applock/list"//应用锁列表
    const val APP_LOCK_PASSWORD_ACTIVITY = "/application/applock/password"//应用锁密码
    const val VERIFY_USER_ACTIVITY = "/application/applock/verifyUser"//应用锁验证用户
    /**
     * These two reset routes sit under /user/password, beside MODIFY_PASSWORD_ACTIVITY, not under
     * the applock prefix.
     */
    const val PASSWORD_MODIFY_BY_PHONE = "/user/password/modifyByPhone"//应用锁通过手机重置密码
    const val PASSWORD_MODIFY_BY_QUESTION = "/user/password/modifyByQuestion"//应用锁通过安全问题重置密码
    /**
     * Its path is under /library, the prefix it shares with REPLENISH_MESSAGE_ACTIVITY on the next
     * line.
     */
    const val FORGET_PASSWORD_ACTIVITY = "/library/password/forget"//应用锁验证密保问题
    const val REPLENISH_MESSAGE_ACTIVITY = "/library/user/info/replenish"//学海书库补充信息
    const val QR_CODE_ACTIVITY = "/qr/code"//学海Plus二维码扫描页
    const val SECURITY_QUESTION_ACTIVITY = "/user/info/security" // 用户填写信息页面
    const val MODIFY_PASSWORD_ACTIVITY = "/user/password/modify"//修改密码
    const val USER_GROWTH_RECORD_ACTIVITY = "/user/center/growthRecord"//成长记录
    const val VERIFY_FIND_PASSWORD_ANSWER_ACTIVITY =
        "/application/applock/verifyAnswer"//验证用户原注册信息
    const val USER_BIND_WECHAT_ACTIVITY = "/user/center/bind/WeChat" //绑定微信
    /**
     * Every value here begins with a leading slash, and new constants follow the same form.
     */
    const val USER_GRADUATE_ACTIVITY = "/user/graduate" //毕业
}
