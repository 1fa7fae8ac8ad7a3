package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps restriction calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class RestrictionPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "RestrictionPolicyProxy"
    }

    /**
     * 设置默认输入法
     * @param imeId 输入法的 id
     */
    fun setInputMethod(imeId: String): Boolean = try {
        policy.setInputMethod(imeId).also {
            MdmLog.log(TAG, "设置输入法 $imeId", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setInputMethod 发生异常!", e)
        false
    }

    fun wipeRecentTasks(): Boolean = try {
        policy.wipeRecentTasks().also { MdmLog.log(TAG, "清除最近任务", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "清除最近任务 发生异常", e)
        false
    }

    fun isUsbDebuggingEnabled(): Boolean = try {
        policy.isUsbDebuggingEnabled().also { MdmLog.log(TAG, "USB调试是否开启", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "USB调试是否开启 发生异常", e)
        false
    }

    fun isMTPAvailable(): Boolean = try {
        policy.isMTPAvailable().also { MdmLog.log(TAG, "MTP是否可用", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "MTP是否可用 发生异常", e)
        false
    }

    fun isFirmwareRecoveryAllowed(): Boolean = try {
        policy.isFirmwareRecoveryAllowed().also { MdmLog.log(TAG, "是否允许固件恢复", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "是否允许固件恢复 发生异常", e)
        false
    }

    fun isFactoryResetAllowed(): Boolean = try {
        policy.isFactoryResetAllowed().also { MdmLog.log(TAG, "是否允许恢复出厂", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "是否允许恢复出厂 发生异常", e)
        false
    }

    fun isExternalStorageEnable(): Boolean = try {
        policy.isExternalStorageEnable().also { MdmLog.log(TAG, "外部存储是否可用", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "外部存储是否可用 发生异常", e)
        false
    }

    fun multipleUsersAllowed(): Boolean = try {
        policy.multipleUsersAllowed().also { MdmLog.log(TAG, "是否允许多用户", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "是否允许多用户 发生异常", e)
        false
    }

    fun isClipboardAllowed(): Boolean = try {
        policy.isClipboardAllowed().also { MdmLog.log(TAG, "剪贴板是否可用", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "剪贴板是否可用 发生异常", e)
        false
    }

    fun setClipboardEnabled(enable: Boolean): Boolean = try {
        policy.setClipboardEnabled(enable).also { MdmLog.log(TAG, "剪贴板: $enable", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "剪贴板: $enable 发生异常", e)
        false
    }

    fun allowFirmwareRecovery(allow: Boolean): Boolean = try {
        policy.allowFirmwareRecovery(allow).also { MdmLog.log(TAG, "允许固件恢复: $allow", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "允许固件恢复: $allow 发生异常", e)
        false
    }

    fun allowFactoryReset(allow: Boolean): Boolean = try {
        policy.allowFactoryReset(allow).also { MdmLog.log(TAG, "允许恢复出厂: $allow", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "允许恢复出厂: $allow 发生异常", e)
        false
    }

    fun setUsbDebuggingEnabled(enable: Boolean): Boolean = try {
        policy.setUsbDebuggingEnabled(enable).also { MdmLog.log(TAG, "USB调试: $enable", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "USB调试: $enable 发生异常", e)
        false
    }

    fun setMTPEnabled(enable: Boolean): Boolean = try {
        policy.setMTPEnabled(enable).also { MdmLog.log(TAG, "MTP: $enable", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "MTP: $enable 发生异常", e)
        false
    }

    fun setSdCardState(enable: Boolean): Boolean = try {
        policy.setSdCardState(enable).also { MdmLog.log(TAG, "SD卡: $enable", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "SD卡: $enable 发生异常", e)
        false
    }

    fun allowMultiWindowMode(allow: Boolean): Boolean = try {
        policy.allowMultiWindowMode(allow).also { MdmLog.log(TAG, "多窗口: $allow", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "多窗口: $allow 发生异常", e)
        false
    }

    fun allowMultipleUsers(allow: Boolean): Boolean = try {
        policy.allowMultipleUsers(allow).also { MdmLog.log(TAG, "多用户: $allow", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "多用户: $allow 发生异常", e)
        false
    }

    fun allowSafeMode(allow: Boolean): Boolean = try {
        policy.allowSafeMode(allow).also { MdmLog.log(TAG, "安全模式: $allow", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "安全模式: $allow 发生异常", e)
        false
    }

    fun allowOTAUpgrade(allow: Boolean): Boolean = try {
        policy.allowOTAUpgrade(allow).also { MdmLog.log(TAG, "系统升级: $allow", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "系统升级: $allow 发生异常", e)
        false
    }

    fun allowHardwareKey(keyCode: Int, allow: Boolean): Boolean = try {
        policy.allowHardwareKey(keyCode, allow).also { MdmLog.log(TAG, "按键$keyCode: $allow", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "按键$keyCode: $allow 发生异常", e)
        false
    }

    fun setScreenCapture(enable: Boolean): Boolean = try {
        policy.setScreenCapture(enable).also { MdmLog.log(TAG, "截屏: $enable", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "截屏: $enable 发生异常", e)
        false
    }
}
