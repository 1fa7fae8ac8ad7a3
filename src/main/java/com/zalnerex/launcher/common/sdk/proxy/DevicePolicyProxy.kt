package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps device-identity and device-state calls on LocalMdmInterface; a failing call is logged and
 * reads as "" or false.
 */
class DevicePolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "DevicePolicyProxy"
    }

    /**
     * The device's serial number, "" when the policy gives none.
     */
    fun getSerialNumber(): String = try {
        policy.getSerialNumber()
    } catch (e: Throwable) {
        MdmLog.e(TAG, "getSerialNumber 发生异常!", e)
        ""
    }

    fun getImei(): String = try {
        policy.getImei()
    } catch (e: Throwable) {
        MdmLog.e(TAG, "getImei 发生异常!", e)
        ""
    }

    fun getSimSerialNumber(): String? = try {
        policy.getSimSerialNumber()
    } catch (e: Throwable) {
        MdmLog.e(TAG, "SIM序列号 发生异常", e)
        null
    }

    fun setEmergencyCallOnly(state: Boolean): Boolean = policyCall(TAG, "仅紧急呼叫: $state", false) { policy.setEmergencyCallOnly(state) }

    fun removeLockScreen(): Boolean = policyCall(TAG, "移除锁屏", false) { policy.removeLockScreen() }
}
