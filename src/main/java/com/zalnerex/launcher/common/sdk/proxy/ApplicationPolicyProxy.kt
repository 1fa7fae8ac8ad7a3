package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps application calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class ApplicationPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "ApplicationPolicyProxy"
    }

    /**
     * 启用应用
     */
    fun setEnableApplication(packageName: String) = setApplicationState(packageName, true)

    /**
     * 禁用应用
     */
    fun setDisableApplication(packageName: String) = setApplicationState(packageName, false)

    private fun setApplicationState(packageName: String, state: Boolean): Boolean = try {
        policy.setApplicationState(packageName, state)
        MdmLog.log(TAG, if (state) "启用应用 $packageName" else "禁用应用 $packageName", true)
        true
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setApplicationState $packageName 发生异常!", e)
        false
    }
}
