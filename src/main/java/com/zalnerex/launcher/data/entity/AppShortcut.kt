/*
 * Holds what the launcher knows about one package: plain metadata fixed at construction, plus
 * heavier Android objects that are looked up on first read and then kept in their backing fields.
 * The transform factories copy fields out of a PackageInfo and store that PackageInfo and its
 * ApplicationInfo directly, so later getters need no second lookup. A record from empty has
 * isInstalled false, so its info lookups stay null and its name falls back to the package name.
 * Fields marked Transient and Expose(false) are left out of Gson serialization and are rebuilt
 * lazily after deserialization.
 */
package com.zalnerex.launcher.data.entity

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import com.google.gson.annotations.Expose
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zaze.utils.SignaturesUtil
import java.io.File
import kotlin.jvm.JvmStatic

data class AppShortcut(
        val packageName: String,
        var versionCode: Long = 0,
        var versionName: String? = null,
        val sourceDir: String? = null,
        val uid: Int = 0,
        val flags: Int = 0,
        var isInstalled: Boolean = false,
        val firstInstallTime: Long = 0,
        val lastUpdateTime: Long = 0,
) {

    @Expose(serialize = false, deserialize = false)
    @Transient
    // 隐藏内容
    var appIcon: Bitmap? = null
        get() {
            // The icon is never stored by this getter, so every read while the field is null calls
            // ApplicationManager again.
            return field ?: ApplicationManager.getAppIconHasDefault(packageName)
        }

    var appName: String? = null
        get() {
            // The label is read from applicationInfo through the package manager, or falls back to
            // packageName when no info is available; either result is cached, so later reads skip
            // the package manager.
            if (null == field) {
                field = applicationInfo?.run {
                    BaseApplication.getInstance().packageManager.getApplicationLabel(this).toString()
                } ?: packageName
            }
            return field
        }

    var iconUrl: String? = null

    @Expose(serialize = false, deserialize = false)
    @Transient
    var packageInfo: PackageInfo? = null
        get() {
            if (null == field) {
                // Lookups run only for installed packages; a null result is not cached, so each
                // read repeats the lookup until it returns a value.
                field = if (isInstalled)
                    ApplicationUtil.getPackageInfo(packageName)
                else null
            }
            return field
        }

    @Expose(serialize = false, deserialize = false)
    @Transient
    var applicationInfo: ApplicationInfo? = null
        get() {
            if (null == field) {
                field = if (isInstalled)
                    ApplicationUtil.getApplicationInfo(packageName)
                else null
            }
            return field
        }

    fun getSignatures(): String? {
        val instance = BaseApplication.getInstance()
        // Context that reports this shortcut's package, so its signatures are read
        return SignaturesUtil.getSignatures(object : ContextWrapper(instance) {
            override fun getPackageName(): String {
                return this@AppShortcut.packageName
            }
        }, "MD5")
    }

    val isSystemApp: Boolean
        get() = flags and ApplicationInfo.FLAG_SYSTEM != 0

    // 公共资源
    val resource: Resources?
        get() {
            return applicationInfo?.let {
                // Any exception from getResourcesForApplication yields null instead of
                // propagating.
                try {
                    BaseApplication.getInstance().packageManager.getResourcesForApplication(it)
                } catch (e: Exception) {
                    null
                }
            }
        }

    val packageSize: Long
        get() {
            try {
                // A null sourceDir makes the !! throw, which the catch turns into the 0 result, as
                // it does for a missing file.
                val file = File(sourceDir!!)
                if (file.exists()) {
                    return file.length()
                }
            } catch (exception: Exception) {
                // ignore
            }
            return 0
        }

    // region 静态方法
    companion object {

        fun empty(packageName: String): AppShortcut {
            return AppShortcut(packageName)
        }

        @JvmStatic
        fun transform(context: Context, packageInfo: PackageInfo): AppShortcut {
            return transform(context.packageManager, packageInfo)
        }

        @JvmStatic
        fun transform(pm: PackageManager, packageInfo: PackageInfo): AppShortcut {
            val applicationInfo = packageInfo.applicationInfo
            val app = AppShortcut(
                    packageInfo.packageName,
                    when {
                        // From API 28 longVersionCode is used, which can carry more than 32 bits;
                        // older releases widen the int versionCode.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> packageInfo.longVersionCode
                        else -> packageInfo.versionCode.toLong()
                    },
                    packageInfo.versionName,
                    applicationInfo?.sourceDir,
                    applicationInfo?.uid ?: 0,
                    applicationInfo?.flags ?: 0,
                    applicationInfo != null,
                    packageInfo.firstInstallTime,
                    packageInfo.lastUpdateTime
            )
            // Storing both here fills the lazy getters' caches, so they return these objects
            // rather than querying again.
            app.packageInfo = packageInfo
            app.applicationInfo = applicationInfo
            return app
        }
    }
    // endregion
}
