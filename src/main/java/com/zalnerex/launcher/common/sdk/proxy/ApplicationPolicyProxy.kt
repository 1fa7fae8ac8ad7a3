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

    /**
     * 安装应用；true when the policy installed it, false when it was handed to the system
     * installer or failed.
     */
    fun installApplication(apkFilePath: String): Boolean = try {
        policy.installApplication(apkFilePath).also {
            MdmLog.log(TAG, "安装应用 $apkFilePath", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "installApplication 发生异常!", e)
        false
    }

    /**
     * 卸载应用
     */
    fun uninstallApplication(packageName: String): Boolean = try {
        policy.uninstallApplication(packageName).also {
            MdmLog.log(TAG, "卸载应用 $packageName", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "uninstallApplication $packageName 发生异常!", e)
        false
    }

    /**
     * 清除应用数据
     */
    fun wipeApplicationData(packageName: String): Boolean = try {
        policy.wipeApplicationData(packageName).also {
            MdmLog.log(TAG, "清除应用数据 $packageName", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "wipeApplicationData $packageName 发生异常!", e)
        false
    }

    private fun setApplicationState(packageName: String, state: Boolean): Boolean = try {
        policy.setApplicationState(packageName, state)
        MdmLog.log(TAG, if (state) "启用应用 $packageName" else "禁用应用 $packageName", true)
        true
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setApplicationState $packageName 发生异常!", e)
        false
    }
}
