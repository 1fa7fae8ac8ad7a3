package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps the device-manager calls on LocalMdmInterface: the offline check of a dynamic code.
 */
class DeviceManagerPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "DeviceManagerPolicyProxy"
    }

    fun verifyDynamicCode(dynamicToken: String?, dynamicCode: String, mode: Int): Boolean = policyCall(TAG, "校验动态码", false) { policy.verifyDynamicCode(dynamicCode, dynamicToken, mode) }
}
