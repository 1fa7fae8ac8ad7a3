/*
 * Forwards restriction queries and switches to the LocalMdmInterface it wraps, logging each call
 * with its result. setInputMethod does its logging and catching inline, and each other method goes
 * through policyCall with false as the failure value. Because queries such as
 * isFactoryResetAllowed also read false on failure, a false answer alone cannot tell "not allowed"
 * apart from "the call threw"; the error log shows which.
 */
package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps restriction calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class RestrictionPolicyProxy(val policy: LocalMdmInterface) {

    /**
     * Used as the tag for each log line from this proxy; MdmLog puts its own prefix in front
     * before the line reaches MyLog.
     */
    companion object {
        const val TAG = "RestrictionPolicyProxy"
    }

    /**
     * 设置默认输入法
     * @param imeId 输入法的 id
     */
    fun setInputMethod(imeId: String): Boolean = try {
        // Logged only when the call returns; a throw skips this and reaches the catch below, which
        // logs the exception instead.
        policy.setInputMethod(imeId).also {
            MdmLog.log(TAG, "设置输入法 $imeId", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setInputMethod 发生异常!", e)
        false
    }

    fun wipeRecentTasks(): Boolean = policyCall(TAG, "清除最近任务", false) { policy.wipeRecentTasks() }

    /**
     * A query rather than a switch: on success the interface's answer is returned as it is.
     */
    fun isUsbDebuggingEnabled(): Boolean = policyCall(TAG, "USB调试是否开启", false) { policy.isUsbDebuggingEnabled() }

    fun isMTPAvailable(): Boolean = policyCall(TAG, "MTP是否可用", false) { policy.isMTPAvailable() }

    fun isFirmwareRecoveryAllowed(): Boolean = policyCall(TAG, "是否允许固件恢复", false) { policy.isFirmwareRecoveryAllowed() }

    fun isFactoryResetAllowed(): Boolean = policyCall(TAG, "是否允许恢复出厂", false) { policy.isFactoryResetAllowed() }

    fun isExternalStorageEnable(): Boolean = policyCall(TAG, "外部存储是否可用", false) { policy.isExternalStorageEnable() }

    fun multipleUsersAllowed(): Boolean = policyCall(TAG, "是否允许多用户", false) { policy.multipleUsersAllowed() }

    fun isClipboardAllowed(): Boolean = policyCall(TAG, "剪贴板是否可用", false) { policy.isClipboardAllowed() }

    fun setClipboardEnabled(enable: Boolean): Boolean = policyCall(TAG, "剪贴板: $enable", false) { policy.setClipboardEnabled(enable) }

    fun allowFirmwareRecovery(allow: Boolean): Boolean = policyCall(TAG, "允许固件恢复: $allow", false) { policy.allowFirmwareRecovery(allow) }

    fun allowFactoryReset(allow: Boolean): Boolean = policyCall(TAG, "允许恢复出厂: $allow", false) { policy.allowFactoryReset(allow) }

    fun setUsbDebuggingEnabled(enable: Boolean): Boolean = policyCall(TAG, "USB调试: $enable", false) { policy.setUsbDebuggingEnabled(enable) }

    fun setMTPEnabled(enable: Boolean): Boolean = policyCall(TAG, "MTP: $enable", false) { policy.setMTPEnabled(enable) }

    fun setSdCardState(enable: Boolean): Boolean = policyCall(TAG, "SD卡: $enable", false) { policy.setSdCardState(enable) }

    fun allowMultiWindowMode(allow: Boolean): Boolean = policyCall(TAG, "多窗口: $allow", false) { policy.allowMultiWindowMode(allow) }

    fun allowMultipleUsers(allow: Boolean): Boolean = policyCall(TAG, "多用户: $allow", false) { policy.allowMultipleUsers(allow) }

    fun allowSafeMode(allow: Boolean): Boolean = policyCall(TAG, "安全模式: $allow", false) { policy.allowSafeMode(allow) }

    fun allowOTAUpgrade(allow: Boolean): Boolean = policyCall(TAG, "系统升级: $allow", false) { policy.allowOTAUpgrade(allow) }

    /**
     * keyCode is passed through unchanged and also written into the description, so each key's
     * change shows as its own log line.
     */
    fun allowHardwareKey(keyCode: Int, allow: Boolean): Boolean = policyCall(TAG, "按键$keyCode: $allow", false) { policy.allowHardwareKey(keyCode, allow) }

    fun setScreenCapture(enable: Boolean): Boolean = policyCall(TAG, "截屏: $enable", false) { policy.setScreenCapture(enable) }
}
