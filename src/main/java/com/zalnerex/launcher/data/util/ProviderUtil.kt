package com.zalnerex.launcher.data.util

import android.content.ContentValues
import android.net.Uri
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.provider.constants.AuthorityUris
import com.zalnerex.provider.core.dto.CPVDOrganization
import com.zalnerex.provider.core.dto.CPVDUser

/**
 * Writes the launcher's session to the content provider that the platform's other apps read.
 * Where no provider answers, the write is logged and skipped.
 */
object ProviderUtil {
    private const val TAG = "[Lc]::Provider"

    private fun uri(path: String) = Uri.parse("content://${AuthorityUris.getAuthority()}/$path")

    /**
     * Writes an app the user was given, so the platform's other apps see it.
     */
    @JvmStatic
    fun updateApp(appInfo: AppInfo) {
        try {
            val values = ContentValues().apply {
                put("packageName", appInfo.packageName)
                put("appName", appInfo.appName)
                put("versionCode", appInfo.versionCode)
            }
            BaseApplication.instance.contentResolver.insert(uri("app"), values)
        } catch (e: Exception) {
            MyLog.w(TAG, "updateApp: no provider answers", e)
        }
    }

    /**
     * Tells the platform's apps that an app's data is about to be cleared.
     */
    @JvmStatic
    fun onClearData(packageName: String) = notify("clearData", packageName)

    /**
     * Tells the platform's apps that an app's data was cleared.
     */
    @JvmStatic
    fun notifyAppDataCleared(packageName: String) = notify("dataCleared", packageName)

    private fun notify(path: String, packageName: String) {
        try {
            BaseApplication.instance.contentResolver.notifyChange(uri("$path/$packageName"), null)
        } catch (e: Exception) {
            MyLog.w(TAG, "$path: no provider answers", e)
        }
    }

    /**
     * Writes the signed-in user for the platform's other apps.
     */
    @JvmStatic
    fun saveUser(user: CPVDUser) = put("user", ContentValues().apply {
        put("userId", user.userId)
        put("accountName", user.accountName)
        put("userType", user.userType)
        put("schoolId", user.schoolId)
        put("accessToken", user.accessToken)
    })

    /**
     * Tells the platform's apps that the session was set up anew.
     */
    @JvmStatic
    fun reSetSessionSuccess() = notify("session", "reset")

    @JvmStatic
    fun updateOrganization(organization: CPVDOrganization) = put("organization", ContentValues().apply {
        put("organizationId", organization.organizationId)
        put("organizationName", organization.organizationName)
    })

    @JvmStatic
    fun clearOrganization() {
        try {
            BaseApplication.instance.contentResolver.delete(uri("organization"), null, null)
        } catch (e: Exception) {
            MyLog.w(TAG, "clearOrganization: no provider answers", e)
        }
    }

    private fun put(path: String, values: ContentValues) {
        try {
            BaseApplication.instance.contentResolver.insert(uri(path), values)
        } catch (e: Exception) {
            MyLog.w(TAG, "$path: no provider answers", e)
        }
    }

    /**
     * Clears the signed-in user, here and in the provider.
     */
    @JvmStatic
    fun exit() {
        XmData.setUser(null)
        try {
            BaseApplication.instance.contentResolver.delete(uri("user"), null, null)
        } catch (e: Exception) {
            MyLog.w(TAG, "exit: no provider answers", e)
        }
    }
}
