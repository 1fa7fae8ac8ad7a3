/*
 * Implements MdmModel mostly by forwarding to SystemSDK and the PolicyManager proxies, with three
 * helpers held per instance: a remote data source for server calls, a local data source for stored
 * device status and the cached secret key, and an app list loader. Rule runs first check that the
 * MDM service is alive and only log when it is not. Device status moves from local storage into a
 * report carrying version, device and user ids, then to the server. The secret key call reads the
 * local key, sends it encrypted and stores the key the server returns for later reads.
 */
package com.zalnerex.launcher.mdm.data

import android.util.Log
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.device.DeviceSupportCompat
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.model.MdmModel
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.SystemSDK
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.DeviceStatus
import com.zalnerex.launcher.data.util.PasswordEncryptor
import com.zalnerex.launcher.data.util.StringEncryptUtils
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.mdm.R
import com.zalnerex.system.mdm.TrafficInfo
import io.reactivex.Observable
import org.json.JSONObject

class MdmModelImpl : MdmModel {
    private val mdmRemoteDataSource: MdmRemoteDataSource = MdmRemoteDataSource()
    private val mdmLocalDataSource: MdmLocalDataSource = MdmLocalDataSource()
    private val appListLoader: DeviceAppListLoader = DeviceAppListLoader()

    override fun initMdmRules() {
        SystemSDK.getInstance().initPermission()
    }

    override fun runUserMdmRules() {
        // Without a live MDM service the update is skipped and only logged; the caller gets no
        // signal.
        if (!PolicyManager.isMdmServiceAlive()) {
            MyLog.e("[Lc]::MDM", "runUserMdmRules aborted, mdm service not in service")
            return
        }
        SystemSDK.getInstance().updateUserPermission()
    }

    override fun runConfigurableMdmRules() {
        if (!PolicyManager.isMdmServiceAlive()) {
            MyLog.e("[Lc]::MDM", "runConfigurableMdmRules aborted, mdm service not in service")
            return
        }
        SystemSDK.getInstance().updateConfigurablePermission()
    }

    override fun getAppBlackList(): Observable<HashSet<String>> {
        return appListLoader.getAppBlackListByRx()
    }

    override fun getFixAppWhiteList(): HashSet<String> {
        return appListLoader.getFixAppWhiteList()
    }

    override fun wipeRecentTasks(): Boolean {
        return PolicyManager.getRestrictionPolicyProxy().wipeRecentTasks()
    }

    override fun matchVersionName(versionName: String): Boolean {
        return DeviceSupportCompat.getDeviceConfiguration().isVersionNameValid(versionName)
    }

    override fun matchVersionCode(versionCode: Long): Boolean {
        // Only a strictly newer code matches: with the current code at 120, 121 matches and 120
        // does not.
        return versionCode > ClientConfig.getAppVersionCode()
    }

    override fun loadHistoryDeviceStatus(): List<DeviceStatus.Item> {
        // There are nine fixed status keys; keys with nothing stored locally are skipped, and
        // HashSet iteration gives the result no fixed order.
        val monitorItems = HashSet<String>().apply {
            add("CONTROL_FIRMWARE_UPDATE")
            add("CONTROL_RESTORE_FACTORY")
            add("CONTROL_USB_DEBUG")
            add("CONTROL_USB_MTP")
            add("CONTROL_EXTERNAL_SDCARD_ENABLED")
            add("CONTROL_MULTI_USER_EXIST")
            add("CONTROL_MULTI_USER_ALLOWED")
            add("CONTROL_KEYGUARD_SECURE")
            add("CONTROL_SAFE_DIR")
        }
        val historyStatusList = ArrayList<DeviceStatus.Item>()
        for (monitor in monitorItems) {
            val item = mdmLocalDataSource.getDeviceStatus(monitor)
            if (item != null) {
                historyStatusList.add(item)
            }
        }
        return historyStatusList
    }

    override fun saveDeviceStatus(list: MutableList<DeviceStatus.Item>) {
        mdmLocalDataSource.saveDeviceStatus(list)
    }

    override fun uploadDeviceStatus(deviceStatusList: List<DeviceStatus.Item>): Observable<Boolean> {
        val report = DeviceStatus.Report()
        
        val mdmApp = ApplicationManager.getAppShortcut(ClientConfig.getMdmPackageName())
        report.setMdmVersion(mdmApp.versionName)
        report.setPlatformVersion(ClientConfig.getAppVersion())

        report.setDeviceId(BaseApplication.getInstance().deviceId_2)
        report.setUserId(SessionData.getUserId())

        report.monitorItems.addAll(deviceStatusList)
        // Only the HTTP success flag is passed on; the response body is dropped.
        return mdmRemoteDataSource.reportDeviceStatus(report).map { it.isSuccessful }
    }

    override fun checkBrushCode(key: String?, code: String, expectLocal: Boolean): Boolean {
        if (code.isEmpty()) return false
        // 无网络时在本地校验动态码
        if (expectLocal && !SessionData.getNetworkType().isEnable) {
            // Offline with expectLocal set, the code is checked on the device only, the server is
            // never asked, and that result is returned as is.
            return PolicyManager.getDeviceManagerPolicyProxy().verifyDynamicCode(key, code, 0)
        }
        
        // Online, a code goes to the server only when the same marker wraps both ends, e.g. *1234*
        // or #1234#; *1234# and plain digits return false.
        if ((code.startsWith("*") && code.endsWith("*")
               || (code.startsWith("#") && code.endsWith("#"))
               || (code.startsWith("@") && code.endsWith("@"))
        ) ) {
            // The remote check returns a response value here, not an Observable, so its result is
            // used within this same call.
            val response = mdmRemoteDataSource.checkBrushCode(code)
            try {
                if (response.isSuccessful) {
                    // The status field is decrypted and must read 1; a null decrypt result,
                    // another number, a non-numeric string or bad JSON all end as false.
                    return StringEncryptUtils.decrypt(JSONObject(response.responseBody).optString("status")).apply {
                        MyLog.i("[Lc]::", "checkBrushCode status: $this")
                    }?.toInt() == 1
                }
            } catch (ignore: Exception) {
            }
        }
        return false
    }

    override fun reqSecretKeyLocalSpecial(): Observable<LResponse> {
        val secretKey = getSecretKeyLocalSpecial()
            // 本地没有秘钥时，使用静态秘钥
            ?: "GYZWCYTCMMZGELJUMVRWGLJUMJRGILLBGJRTQLJVMVQTQNJXMRSTENJRHFRXITDY"

        // Whichever key is used is encrypted with PasswordEncryptor before it is sent.
        val secretKeyEncrypt = PasswordEncryptor.encrypt(secretKey)
        return mdmRemoteDataSource.getSecretKeyLocalSpecial(secretKeyEncrypt).map {
            if (it.isSuccessful) {
                val key = JSONObject(it.responseBody).optString("key")
                // The returned key arrives encrypted and is stored decrypted, so the next call and
                // getSecretKeyLocalSpecial read the server's key instead of the built-in one; an
                // empty key leaves storage unchanged.
                if (key.isNotEmpty()) mdmLocalDataSource.updateSecretKeyLocalSpecial(PasswordEncryptor.decrypt(key))
            }
            // The response is passed through unchanged whether or not a key was stored.
            it
        }
    }

    override fun getSecretKeyLocalSpecial(): String? {
        return mdmLocalDataSource.getSecretKeyLocalSpecial()
    }

    override fun getImei(): String? {
        return PolicyManager.getDevicePolicyProxy().getImei()
    }

    override fun dumpAppUsageEventsSnapshot(startTimeMillis: Long, endTimeMillis: Long) {
        PolicyManager.getApplicationPolicyProxy().dumpAppUsageEventsSnapshot(startTimeMillis, endTimeMillis)
    }

    override fun queryTrafficDetailByUid(
        networkType: Int,
        subscriberId: String?,
        beginTime: Long,
        endTime: Long,
        uid: Int
    ): TrafficInfo? {
        return PolicyManager.getApplicationPolicyProxy()
            .queryTrafficDetailByUid(networkType, subscriberId, beginTime, endTime, uid)
    }

    override fun setMobileDataState(enable: Boolean): Boolean {
        return PolicyManager.getApplicationPolicyProxy().setMobileDataState(enable)
    }

    override fun setWifiState(enable: Boolean): Boolean {
        return PolicyManager.getWifiPolicyProxy().setWiFiState(enable)
    }

    override fun getSimSerialNumber(): String? {
        return PolicyManager.getDevicePolicyProxy().getSimSerialNumber()
    }

    override fun queryTrafficDetailBySummary(
        networkType: Int,
        subscriberId: String?,
        beginTime: Long,
        endTime: Long
    ): TrafficInfo? {
        return PolicyManager.getApplicationPolicyProxy()
            .queryTrafficDetailBySummary(networkType, subscriberId, beginTime, endTime)
    }
    override fun disableRecentSettingApps() {
        val beginTime = System.currentTimeMillis()
        // The list comes through ModelFactory rather than appListLoader, and the resource array's
        // entries are added to the returned set before any package is checked.
        val whiteList = ModelFactory.mdmModel.fixAppWhiteList
        val originalList = BaseApplication.getInstance().resources.getStringArray(R.array.app_white_list)
        whiteList.addAll(originalList)
        val needInspectionApps = ApplicationManager.getInstalledApps()
        // Every installed app is handled: listed packages are enabled and all others disabled, so
        // a package left off the white list gets disabled.
        for ((_, app) in needInspectionApps) {
            val packageName = app.packageName
            if (whiteList.contains(packageName)) {
                PolicyManager.getApplicationPolicyProxy().setEnableApplication(packageName)
            } else {
                PolicyManager.getApplicationPolicyProxy().setDisableApplication(packageName)
            }
        }
        val endTime = System.currentTimeMillis()
        // The message holds the elapsed milliseconds followed by the text /1000, e.g. 时间=250/1000
        // for a 250 ms run.
        Log.d("禁用应用消耗的时间", "时间=" + (endTime - beginTime) + "/" + 1000)
    }
}
