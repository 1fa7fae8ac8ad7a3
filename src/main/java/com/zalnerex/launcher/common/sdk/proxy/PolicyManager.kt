/*
 * Decides, on every request, which LocalMdmInterface the policy proxies talk to, and gives the
 * proxies one shared way to log a call and absorb its failure. Each get call builds a fresh proxy
 * over the current policy, so a proxy keeps whichever interface was chosen at that moment: the
 * connected service while its binder is alive, otherwise the DefaultApi instance. Nothing caches
 * proxies, and service may be set or cleared from any thread.
 */
package com.zalnerex.launcher.common.sdk.proxy

import android.os.IBinder
import com.zalnerex.launcher.common.sdk.DefaultApi
import com.zalnerex.launcher.component.MdmLog

/**
 * Runs one policy call for a proxy: the result is logged under [description], and a failure is
 * logged and reads as [failed].
 */
internal inline fun <T> policyCall(tag: String, description: String, failed: T, call: () -> T): T = try {
    // The result is logged before it is returned, and MdmLog.log leaves off the " : result" part
    // when the result is null.
    call().also { MdmLog.log(tag, description, it) }
} catch (e: Throwable) {
    // Going through MdmLog.e also hands the throwable to MyLog's exception handler; Throwable is
    // caught, not just Exception, so Errors also read as failed.
    MdmLog.e(tag, "$description 发生异常", e)
    failed
}

/**
 * Hands out the policy proxies over the device-policy service's interface where one answers,
 * and over DefaultApi where none does.
 */
object PolicyManager {
    private val defaultApi = DefaultApi()

    /**
     * The policy service's interface once it is connected.
     */
    @Volatile
    var service: LocalMdmInterface? = null

    /**
     * Worked out again on each access, so a set service whose binder has died falls back to
     * defaultApi instead of failing the call.
     */
    private val policy: LocalMdmInterface
        get() = service?.takeIf { isMdmServiceAlive() } ?: defaultApi

    @JvmStatic
    fun isMdmServiceAlive(): Boolean = service?.asBinder()?.let(IBinder::isBinderAlive) == true

    @JvmStatic
    fun getDevicePolicyProxy() = DevicePolicyProxy(policy)

    @get:JvmName("devicePolicyProxyValue")
    val devicePolicyProxy: DevicePolicyProxy get() = getDevicePolicyProxy()

    @JvmStatic
    fun getApplicationPolicyProxy() = ApplicationPolicyProxy(policy)

    @get:JvmName("applicationPolicyProxyValue")
    val applicationPolicyProxy: ApplicationPolicyProxy get() = getApplicationPolicyProxy()

    @JvmStatic
    fun getRestrictionPolicyProxy() = RestrictionPolicyProxy(policy)

    @get:JvmName("restrictionPolicyProxyValue")
    val restrictionPolicyProxy: RestrictionPolicyProxy get() = getRestrictionPolicyProxy()

    @JvmStatic
    fun getSettingPolicyProxy() = SettingPolicyProxy(policy)

    @get:JvmName("settingPolicyProxyValue")
    val settingPolicyProxy: SettingPolicyProxy get() = getSettingPolicyProxy()

    @JvmStatic
    fun getDateTimePolicyProxy() = DateTimePolicyProxy(policy)

    @get:JvmName("dateTimePolicyProxyValue")
    val dateTimePolicyProxy: DateTimePolicyProxy get() = getDateTimePolicyProxy()

    @JvmStatic
    fun getLocationPolicyProxy() = LocationPolicyProxy(policy)

    @JvmStatic
    fun getWifiPolicyProxy() = WifiPolicyProxy(policy)

    @get:JvmName("wifiPolicyProxyValue")
    val wifiPolicyProxy: WifiPolicyProxy get() = getWifiPolicyProxy()

    @JvmStatic
    fun getFirewallPolicyProxy() = FirewallPolicyProxy(policy)

    @get:JvmName("firewallPolicyProxyValue")
    val firewallPolicyProxy: FirewallPolicyProxy get() = getFirewallPolicyProxy()

    @JvmStatic
    fun getDeviceManagerPolicyProxy() = DeviceManagerPolicyProxy(policy)
}
