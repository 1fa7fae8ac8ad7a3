package com.zalnerex.launcher.data.util

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog

/**
 * System settings the launcher changes or opens.
 */
object SettingsHelper {
    /**
     * Sets the device clock to the server's time (ms since the epoch, as text) through the device
     * policy.
     */
    @JvmStatic
    fun updateSystemTime(dateTime: String?) {
        val time = dateTime?.toLongOrNull() ?: return
        MyLog.i("[Lc]::Time", "同步服务器时间 $time : ${PolicyManager.getDateTimePolicyProxy().setSystemTime(time)}")
    }

    @JvmStatic
    fun openWifiSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
