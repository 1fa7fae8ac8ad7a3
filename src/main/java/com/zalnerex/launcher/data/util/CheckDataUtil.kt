package com.zalnerex.launcher.data.util

import android.os.Environment
import android.os.StatFs
import com.zalnerex.launcher.application.util.AppTaskPlugins
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.component.MyLog

/**
 * Checks run after an update pass.
 */
object CheckDataUtil {
    private const val TAG = "[Lc]::Check"
    /** Below this many free bytes the storage counts as full. */
    private const val MIN_FREE_BYTES = 200L * 1024 * 1024

    /**
     * Loads the client permissions again, so settings follow what was updated.
     */
    @JvmStatic
    fun checkSettingStatus() {
        Permission.initPermission()
        MyLog.i(TAG, "check settings")
    }

    /**
     * Sends the install results still waiting.
     */
    @JvmStatic
    fun checkAppStatus() = AppTaskPlugins.notifyUploadAppInstallResult()

    @JvmStatic
    fun checkSdcardIsFull(): Boolean {
        val stat = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        return stat.availableBytes < MIN_FREE_BYTES
    }
}
