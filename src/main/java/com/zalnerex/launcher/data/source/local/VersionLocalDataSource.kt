package com.zalnerex.launcher.data.source.local

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The versions of the server data the app holds, kept in the app's preferences.
 */
class VersionLocalDataSource {
    private fun sp() = BaseApplication.instance.getSharedPreferences("data_version", Context.MODE_PRIVATE)

    fun getAppSecurityVersion(): Long = sp().getLong(KEY_APP_SECURITY, 0L)

    fun updateAppSecurityVersion(version: Long) {
        sp().edit().putLong(KEY_APP_SECURITY, version).apply()
    }

    companion object {
        private const val KEY_APP_SECURITY = "appSecurityVersion"
    }
}
