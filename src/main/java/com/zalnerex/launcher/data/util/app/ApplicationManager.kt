package com.zalnerex.launcher.data.util.app

import android.content.pm.PackageManager
import android.content.res.Configuration
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.constants.FilePath
import com.zaze.utils.FileUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Facts about the installed apps, with their labels cached.
 */
object ApplicationManager {
    private val nameCache = ConcurrentHashMap<String, String>()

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
     * Deletes the files an app keeps in this platform's shared directories.
     */
    @JvmStatic
    fun clearAppFileData(packageName: String) {
        FileUtil.deleteFile("${FilePath.KEEP_DIR}/filebases/$packageName")
    }

    /**
     * Deletes the databases an app keeps in this platform's shared directories.
     */
    @JvmStatic
    fun clearAppDbData(packageName: String) {
        FileUtil.deleteFile("${FilePath.KEEP_DIR}/databases/$packageName")
    }

    /**
     * Labels follow the language, so they are read again after a change.
     */
    @JvmStatic
    fun onConfigurationChanged(newConfig: Configuration) {
        nameCache.clear()
    }
}
