package com.zalnerex.launcher.data.util

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The launcher's own preferences.
 */
object LauncherSPUtil {
    private fun sp() = BaseApplication.instance.getSharedPreferences("launcher", Context.MODE_PRIVATE)

    /**
     * Marks an app as newly installed (shown as new) or not.
     */
    @JvmStatic
    fun updateNewAppStatus(packageName: String, isNew: Boolean) =
        sp().edit().putBoolean("newApp_$packageName", isNew).apply()

    /**
     * Whether the server has registered this device.
     */
    @JvmStatic
    fun isRegister(): Boolean = sp().getBoolean("registered", false)

    @JvmStatic
    fun setRegister(registered: Boolean) = sp().edit().putBoolean("registered", registered).apply()

    /**
     * When the timed statistics logs were last gathered for upload.
     */
    @JvmStatic
    fun getStatisticsLogUploadTime(): Long = sp().getLong("statisticsLogUploadTime", 0L)

    @JvmStatic
    fun setStatisticsLogUploadTime(time: Long) = sp().edit().putLong("statisticsLogUploadTime", time).apply()
}
