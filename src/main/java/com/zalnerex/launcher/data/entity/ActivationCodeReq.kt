/*
 * Request payloads for syncing app status and verifying an activation code, each filling its
 * fields when it is constructed. Values come from SessionData, ClientConfig, ApplicationUtil
 * package info, Build and BaseApplication. When package info is missing, times and version numbers
 * become 0 and names become "". The abstract outer class only groups the two data classes. Only
 * `code` is in each primary constructor, so equals, hashCode and toString use `code` alone, and
 * two instances with the same code compare equal despite different timestamps.
 */
package com.zalnerex.launcher.data.entity

import android.os.Build
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.EncryptUtils

abstract class ActivationCodeReq {
    /**
     * 同步app信息到服务端
     */
    data class Status(
        var code: String
    ) {
        val userId: Long = SessionData.getUserId()
        val schoolId: Long = SessionData.getSchoolId()
        val versionName: String = ClientConfig.getAppVersion()
        val versionCode: Int = ClientConfig.getAppVersionCode()
        val packageName: String = ClientConfig.getPackageName()
        /**
         * These vals have no initializer and are assigned in init.
         */
        val installTime: Long
        val updateTime: Long
        val mdmVersionName: String
        val mdmVersionCode: Int
        val currentTime: Long
        val deviceId: String
        val model: String = Build.MODEL
        val osDisplay: String = Build.DISPLAY

        /**
         * Property initializers and init run in declaration order, so packageName is already set
         * when init reads it. Moving init above packageName would break that.
         */
        init {
            val packageInfo = ApplicationUtil.getPackageInfo(packageName)
            installTime = packageInfo?.firstInstallTime ?: 0
            updateTime = packageInfo?.lastUpdateTime ?: 0
            val mdmPackageInfo = ApplicationUtil.getPackageInfo(ClientConfig.getMdmPackageName())
            mdmVersionName = mdmPackageInfo?.versionName ?: ""
            mdmVersionCode = mdmPackageInfo?.versionCode ?: 0
            // The timestamp is taken at construction, not at send time.
            currentTime = System.currentTimeMillis()
            deviceId = BaseApplication.getInstance().deviceId_2
        }
    }

    /**
     * 验证激活码
     */
    data class Verify(
        var code: String
    ) {
        val userId: Long = SessionData.getUserId()
        val versionName: String = ClientConfig.getAppVersion()
        val versionCode: Int = ClientConfig.getAppVersionCode()
        val packageName: String = ClientConfig.getPackageName()
        val installTime: Long
        val updateTime: Long
        val currentTime: Long
        val deviceId: String
        val model: String = Build.MODEL

        init {
            // The constructor argument is the plain code, but the stored value is the
            // EncryptUtils.encrypt result. copy() runs init again, so a copy would encrypt the
            // already encrypted value once more.
            code = EncryptUtils.encrypt(code)
            val packageInfo = ApplicationUtil.getPackageInfo(packageName)
            installTime = packageInfo?.firstInstallTime ?: 0
            updateTime = packageInfo?.lastUpdateTime ?: 0
            currentTime = System.currentTimeMillis()
            deviceId = BaseApplication.getInstance().deviceId_2
        }
    }
}
