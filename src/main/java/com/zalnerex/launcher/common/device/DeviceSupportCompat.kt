package com.zalnerex.launcher.common.device

import android.os.Build
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.mdm.config.DeviceConfiguration

/**
 * Which device-policy support this device has: a policy service that answers, and the maker it
 * runs on.
 */
object DeviceSupportCompat {
    private val configuration = DeviceConfiguration()

    /** A device-policy service answers on this device. */
    val isSDKSupport: Boolean get() = PolicyManager.isMdmServiceAlive()

    private fun maker(name: String) = isSDKSupport && Build.MANUFACTURER.equals(name, ignoreCase = true)

    fun isSamSungV3SupportDevice() = maker("samsung")

    fun isLenOvoSupportDevice() = maker("lenovo")

    fun isHuaWeiSupportDevice() = maker("huawei")

    /** The policy service can hide the system settings' menus. */
    fun isSettingCustom() = isSDKSupport

    @JvmStatic
    fun getDeviceConfiguration() = configuration
}
