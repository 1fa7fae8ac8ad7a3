package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps the device-manager calls on LocalMdmInterface: the offline check of a dynamic code.
 */
class DeviceManagerPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "DeviceManagerPolicyProxy"
    }

    fun verifyDynamicCode(dynamicToken: String?, dynamicCode: String, mode: Int): Boolean = try {
        policy.verifyDynamicCode(dynamicCode, dynamicToken, mode).also { MdmLog.log(TAG, "校验动态码", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "校验动态码 发生异常", e)
        false
    }
}
