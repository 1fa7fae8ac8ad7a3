package com.zalnerex.launcher.data.util.app

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.Toast
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.CacheManager
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.AppShortcut
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.constants.FilePath
import com.zaze.utils.FileUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Facts about the installed apps, with their labels cached.
 */
object ApplicationManager {
    private val nameCache = ConcurrentHashMap<String, String>()
    private val installedCache = ConcurrentHashMap<String, Boolean>()

    init {
        // both caches are rebuilt on demand, so they can go when memory runs short
        CacheManager.register {
            nameCache.clear()
            installedCache.clear()
        }
    }

    /**
     * The app's label, or [default] when it is not installed.
     */
    @JvmStatic
    fun getAppNameHasDefault(packageName: String, default: String?): String? {
        nameCache[packageName]?.let { return it }
        val pm = BaseApplication.instance.packageManager
        return try {
            pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString().also { nameCache[packageName] = it }
        } catch (e: PackageManager.NameNotFoundException) {
            default
        }
    }

    /**
     * The installed app's facts, or an empty entry for a package that is not installed.
     */
    @JvmStatic
    fun getAppShortcut(packageName: String): AppShortcut {
        val info = ApplicationUtil.getPackageInfo(packageName) ?: return AppShortcut.empty(packageName)
        return AppShortcut.transform(BaseApplication.instance, info)
    }

    /**
     * The installed app's icon, or null when it is not installed.
     */
    @JvmStatic
    fun getAppIcon(packageName: String?): Bitmap? = try {
        toBitmap(BaseApplication.instance.packageManager.getApplicationIcon(packageName ?: ""))
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * The installed app's icon, or the system's default app icon.
     */
    @JvmStatic
    fun getAppIconHasDefault(packageName: String?): Bitmap =
        getAppIcon(packageName) ?: toBitmap(BaseApplication.instance.packageManager.defaultActivityIcon)

    private fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: 96
        val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: 96
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun startZalneRexApp(context: Context, appInfo: AppInfo): Boolean =
        startZalneRexApp(context, appInfo.appName ?: appInfo.packageName, appInfo.packageName)

    /**
     * Opens the app's launcher page; a toast tells when it is not installed.
     */
    @JvmStatic
    fun startZalneRexApp(context: Context, appName: String, packageName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            MyLog.w("[Lc]::App", "$packageName 未安装或无启动页")
            Toast.makeText(context, "${appName}未安装", Toast.LENGTH_SHORT).show()
            return false
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        context.startActivity(intent)
        return true
    }

    /**
     * The directory [dirName] that the platform keeps for [packageName] under a school or user id.
     */
    @JvmStatic
    fun getXHAppDataDir(id: Long, dirName: String, packageName: String): String =
        "${FilePath.BASE_PATH}/$id/$dirName/$packageName"

    private fun deleteAppDirs(packageName: String, vararg dirNames: String) {
        listOf(SessionData.getSchoolId(), 0L).distinct().forEach { id ->
            dirNames.forEach { FileUtil.deleteFile(getXHAppDataDir(id, it, packageName)) }
        }
    }

    /**
     * Deletes the files an app keeps in this platform's shared directories.
     */
    @JvmStatic
    fun clearAppFileData(packageName: String) = deleteAppDirs(packageName, "filebases")

    /**
     * Deletes the databases an app keeps in this platform's shared directories.
     */
    @JvmStatic
    fun clearAppDbData(packageName: String) = deleteAppDirs(packageName, "databases", "databases_sqlcrypt")

    /**
     * Deletes [paths] (shell patterns allowed) of an app's data.
     */
    @JvmStatic
    fun clearAppData(packageName: String, paths: Set<String>) {
        paths.forEach { if (it.contains("*")) FileUtil.deleteFileByCmd(it) else FileUtil.deleteFile(it) }
        MyLog.i("[Lc]::App", "清除 $packageName 数据 ${paths.size} 项")
    }

    /**
     * Clears an app's data: through the device policy, and in the platform's shared directories.
     */
    @JvmStatic
    fun clearAllData(packageName: String) {
        PolicyManager.getApplicationPolicyProxy().wipeApplicationData(packageName)
        clearAppFileData(packageName)
        clearAppDbData(packageName)
    }

    /**
     * The installed packages by name.
     */
    fun getInstalledApps(): Map<String, PackageInfo> =
        BaseApplication.instance.packageManager.getInstalledPackages(0).associateBy { it.packageName }

    /**
     * Whether the app is installed; the answer is kept until the app list changes.
     */
    @JvmStatic
    fun checkAppInstalledByCache(packageName: String): Boolean =
        installedCache.getOrPut(packageName) { ApplicationUtil.isAppInstalled(packageName) }

    /**
     * A package was added, replaced or removed: facts kept about it are read again.
     */
    @JvmStatic
    fun whenAppChange(packageName: String, action: String) {
        installedCache.remove(packageName)
        nameCache.remove(packageName)
        MyLog.i("[Lc]::App", "$action : $packageName")
    }

    /**
     * An app was installed.
     */
    @JvmStatic
    fun addAppPkg(packageName: String) {
        installedCache[packageName] = true
    }

    /**
     * The user's app list changed from [old] to [new]: cached facts about them are read again.
     */
    @JvmStatic
    fun onAppListChanged(old: List<AppInfo>, new: List<AppInfo>) {
        (old + new).forEach {
            installedCache.remove(it.packageName)
            nameCache.remove(it.packageName)
        }
    }

    /**
     * Labels follow the language, so they are read again after a change.
     */
    @JvmStatic
    fun onConfigurationChanged(newConfig: Configuration) {
        nameCache.clear()
    }
}
