package com.zalnerex.launcher.common.sdk.proxy

/**
 * Keys of top-level Settings menu entries. String keys are case-sensitive, so keep each value
 * exactly as written.
 */
object SettingsTopLevelMenu {
    const val HOME_SCREEN = "homescreen"         //主屏幕
    /**
     * This is the only mixed-case key. Do not lowercase it to match the others.
     */
    const val NAVIGATION_BAR = "NavigationBar"   //导航栏
    const val LOCKSCREEN = "lockscreen"          //锁定屏幕
    const val BIO_AND_SECURITY = "bio_and_security"     //生物以及安全
    const val DIGITAL_WELL_BEING = "digitalwellbeing"   //数字健康
    const val GENERAL = "general"               //常规管理
    const val APPS = "apps"                     //应用程序
    const val CONNECTIONS = "connections"       //连接
    const val SOUNDS = "sounds"                 //声音和振动
    const val NOTIFICATIONS = "notifications"   //通知
    const val DISPLAY = "display"               //显示
    const val WALLPAPER = "wallpaper"           //墙纸
    const val PRIVACY = "privacy"               //隐私
    const val LOCATION = "location"             //位置
    const val SAMSUNG_ACCOUNT = "samsung_account"   //三星账户
    const val GOOGLE_SETTINGS = "google_settings"   //谷歌设置
    const val ADVANCED_FEATURES = "advanced_features"   //高级功能
    const val ACCOUNTS_BACKUP = "accounts_backup"   //账户和备份
    const val ACCESSIBILITY = "accessibility"       //辅助功能
    const val DEVELOPMENT_SETTINGS = "development_settings"  //开发者选项
    const val TIPS = "tips"                         //使用技巧
    const val ABOUT_PHONE = "about_phone"           //关于手机
    const val SOFTWARE_UPDATE = "software_update"   //软件更新

    private val ALL = listOf(
        HOME_SCREEN, NAVIGATION_BAR, LOCKSCREEN, BIO_AND_SECURITY, DIGITAL_WELL_BEING, GENERAL, APPS, CONNECTIONS,
        SOUNDS, NOTIFICATIONS, DISPLAY, WALLPAPER, PRIVACY, LOCATION, SAMSUNG_ACCOUNT, GOOGLE_SETTINGS,
        ADVANCED_FEATURES, ACCOUNTS_BACKUP, ACCESSIBILITY, DEVELOPMENT_SETTINGS, TIPS, ABOUT_PHONE, SOFTWARE_UPDATE
    )

    /** The menus a student keeps. */
    private val STUDENT = setOf(CONNECTIONS, SOUNDS, DISPLAY, WALLPAPER, ACCESSIBILITY, ABOUT_PHONE)

    private fun keys(shown: (String) -> Boolean) = ALL.joinToString(",") { "$it:${if (shown(it)) 1 else 0}" }

    /** Each menu as "key:1" (shown) or "key:0" (hidden), comma-separated: a student's menus shown. */
    val topLevelKeyList: String get() = keys { it in STUDENT }

    /** Every menu shown. */
    val enableAllKeys: String get() = keys { true }
}
