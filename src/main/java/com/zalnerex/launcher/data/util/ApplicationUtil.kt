package com.zalnerex.launcher.data.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.zalnerex.launcher.common.base.BaseApplication
import java.io.File
import java.io.IOException

/**
 * Reads the installed packages, and copies the packages the app carries in its assets.
 */
object ApplicationUtil {
    /**
     * The package's info, or null when it is not installed.
     */
    @JvmStatic
    fun getPackageInfo(packageName: String): PackageInfo? = try {
        BaseApplication.instance.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmStatic
    fun getApplicationInfo(packageName: String): ApplicationInfo? = getPackageInfo(packageName)?.applicationInfo

    /**
     * The package inside an APK file, or null when it can't be read.
     */
    @JvmStatic
    fun getPackageArchiveInfo(path: String): PackageInfo? =
        BaseApplication.instance.packageManager.getPackageArchiveInfo(path, 0)

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean = getPackageInfo(packageName) != null

    /**
     * Whether a process of the package is running.
     */
    @JvmStatic
    fun isAppRunning(packageName: String?): Boolean =
        (BaseApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .runningAppProcesses?.any { it.processName == packageName || it.pkgList?.contains(packageName) == true } ?: false

    /**
     * The APK [name] from the app's assets, copied to its files; throws when there is none.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyAssetsApkFile(context: Context, name: String): File {
        val file = File(context.filesDir, name)
        context.assets.open(name).use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}
