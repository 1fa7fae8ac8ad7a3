/*
 * Answers questions about the build from BuildConfig flavor fields and constants, with the package
 * name taken from the running application. Most getters have a Kotlin property twin whose JVM
 * getter is renamed so it doesn't clash with the static get method of the same name.
 */
package com.zalnerex.launcher.common.config

import com.zalnerex.launcher.BuildConfig
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.constants.Constants

/**
 * What this build of the launcher is: its client (qiwang, student, teacher, TV), its business
 * (toB, toC), its codes, versions and the packages that go with it.
 */
object ClientConfig {
    private const val CLIENT_QIWANG = "qiwang"

    @JvmStatic
    fun getAppCode(): String = BuildConfig.APP_ID

    /**
     * Reads the static application instance, so it needs the application attached first.
     */
    @JvmStatic
    fun getPackageName(): String = BaseApplication.instance.packageName

    @get:JvmName("packageNameValue")
    val packageName: String get() = getPackageName()

    @JvmStatic
    fun getAppVersion(): String = BuildConfig.VERSION_NAME

    @get:JvmName("appVersionValue")
    val appVersion: String get() = getAppVersion()

    @JvmStatic
    fun getAppVersionCode(): Int = BuildConfig.VERSION_CODE

    @get:JvmName("appVersionCodeValue")
    val appVersionCode: Int get() = getAppVersionCode()

    @JvmStatic
    fun getMdmPackageName(): String = Constants.LAUNCHER_MDM_STU

    @get:JvmName("mdmPackageNameValue")
    val mdmPackageName: String get() = getMdmPackageName()

    @JvmStatic
    fun getMdmShowName(): String = "设备管理"

    @JvmStatic
    fun getLauncherShowName(): String = "启望平台"

    @JvmStatic
    fun getLauncherShell(): String = Constants.LAUNCHER_SHELL_STU

    @JvmStatic
    fun getClientName(): String = BuildConfig.FLAVOR_client

    @JvmStatic
    fun isQiwang(): Boolean = BuildConfig.FLAVOR_client == CLIENT_QIWANG

    @JvmStatic
    fun isTeacherClient(): Boolean = BuildConfig.FLAVOR_client == "teacher"

    @JvmStatic
    fun isTV(): Boolean = BuildConfig.FLAVOR_client == "tv"

    /**
     * Any client other than teacher or tv counts as a student, including qiwang and unknown
     * flavors.
     */
    @JvmStatic
    fun isStudentClient(): Boolean = !isTeacherClient() && !isTV()

    @get:JvmName("studentClientValue")
    val isStudentClient: Boolean get() = isStudentClient()

    @JvmStatic
    fun is2B(): Boolean = BuildConfig.FLAVOR_business == "toB"

    /**
     * A business flavor other than toB and toC makes both is2B and is2C false.
     */
    @JvmStatic
    fun is2C(): Boolean = BuildConfig.FLAVOR_business == "toC"

    /**
     * The platform's own apps: this launcher, its shell and the device-policy app.
     */
    @JvmStatic
    fun getPlatformLevelApps(): Set<String> =
        setOf(getPackageName(), Constants.LAUNCHER_QIWANG, getLauncherShell(), getMdmPackageName())

    /**
     * Builds a new set on each read. If the package name equals one of the constants, the two
     * collapse into one entry.
     */
    @get:JvmName("platformLevelAppsValue")
    val platformLevelApps: Set<String> get() = getPlatformLevelApps()
}
