/*
 * Forwards application, launcher, notification and traffic calls to a LocalMdmInterface and logs
 * each one through MdmLog under TAG. Calls that return Boolean give the policy's result, or false
 * when it throws. The traffic queries give null on a throw. The void calls only log a failure, so
 * their callers cannot tell it happened. The one-line methods pass TAG, a log label and false to
 * policyCall.
 */
package com.zalnerex.launcher.common.sdk.proxy

import android.content.ComponentName
import com.zalnerex.launcher.component.MdmLog
import com.zalnerex.system.mdm.TrafficInfo

/**
 * Wraps application calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class ApplicationPolicyProxy(val policy: LocalMdmInterface) {

    /**
     * TAG labels every log line of this class.
     */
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
        // The Boolean comes from the policy and is logged as it is before being returned.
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
        // Nothing from the call is read, so true here means only that the call did not throw.
        policy.setApplicationState(packageName, state)
        MdmLog.log(TAG, if (state) "启用应用 $packageName" else "禁用应用 $packageName", true)
        true
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setApplicationState $packageName 发生异常!", e)
        false
    }

    /**
     * A failure is only logged, and the caller gets no result.
     */
    fun dumpAppUsageEventsSnapshot(startTime: Long, endTime: Long) {
        try {
            policy.dumpAppUsageEventsSnapshot(startTime, endTime)
            MdmLog.log(TAG, "导出应用使用记录")
        } catch (e: Throwable) {
            MdmLog.e(TAG, "导出应用使用记录 发生异常", e)
        }
    }

    /**
     * Null when the query threw.
     */
    fun queryTrafficDetailByUid(networkType: Int, subscriberId: String?, startTime: Long, endTime: Long, uid: Int): TrafficInfo? = try {
        policy.queryTrafficDetailByUid(networkType, subscriberId, startTime, endTime, uid)
    } catch (e: Throwable) {
        MdmLog.e(TAG, "查询应用流量 发生异常", e)
        null
    }

    /**
     * Same shape as queryTrafficDetailByUid without the uid argument; null when the query throws.
     */
    fun queryTrafficDetailBySummary(networkType: Int, subscriberId: String?, startTime: Long, endTime: Long): TrafficInfo? = try {
        policy.queryTrafficDetailBySummary(networkType, subscriberId, startTime, endTime)
    } catch (e: Throwable) {
        MdmLog.e(TAG, "查询总流量 发生异常", e)
        null
    }

    fun setMobileDataState(enable: Boolean): Boolean = policyCall(TAG, "移动数据: $enable", false) { policy.setMobileDataState(enable) }

    fun addPackageToBatteryOptimizationWhiteList(packageName: String): Boolean = policyCall(TAG, "电池优化白名单 $packageName", false) { policy.addPackageToBatteryOptimizationWhiteList(packageName) }

    fun setApplicationUninstallationEnabled(packageName: String) {
        try {
            // The policy method keeps its name as spelled. True allows uninstalling the package,
            // and the disabling method below passes false.
            policy.setApplicationUninstalltionState(packageName, true)
            MdmLog.log(TAG, "允许卸载 $packageName")
        } catch (e: Throwable) {
            MdmLog.e(TAG, "允许卸载 $packageName 发生异常", e)
        }
    }

    fun setApplicationUninstallationDisabled(packageName: String) {
        try {
            policy.setApplicationUninstalltionState(packageName, false)
            MdmLog.log(TAG, "禁止卸载 $packageName")
        } catch (e: Throwable) {
            MdmLog.e(TAG, "禁止卸载 $packageName 发生异常", e)
        }
    }

    /**
     * packageName and className name the home component; a failure is only logged.
     */
    fun setDefaultHome(packageName: String, className: String) {
        try {
            policy.setDefaultHome(packageName, className)
            MdmLog.log(TAG, "默认桌面 $packageName")
        } catch (e: Throwable) {
            MdmLog.e(TAG, "默认桌面 $packageName 发生异常", e)
        }
    }

    fun controlChangeHome(enable: Boolean) {
        try {
            policy.controlChangeHome(enable)
            MdmLog.log(TAG, "切换桌面: $enable")
        } catch (e: Throwable) {
            MdmLog.e(TAG, "切换桌面: $enable 发生异常", e)
        }
    }

    fun setApplicationComponentState(component: ComponentName, state: Boolean): Boolean = policyCall(TAG, "组件 $component: $state", false) { policy.setApplicationComponentState(component, state) }

    /**
     * The whole list goes to the policy in one call and appears in the log label.
     */
    fun addPackagesToNotificationWhiteList(packages: List<String>): Boolean = policyCall(TAG, "通知白名单 $packages", false) { policy.addPackagesToNotificationWhiteList(packages) }

    fun clearPackagesFromNotificationList(): Boolean = policyCall(TAG, "清空通知栏名单", false) { policy.clearPackagesFromNotificationList() }

    /**
     * Takes the same packageName and className pair as setDefaultHome, but returns the outcome
     * instead of only logging it.
     */
    fun removeDefaultLauncher(packageName: String, className: String): Boolean = policyCall(TAG, "移除默认桌面 $packageName", false) { policy.removeDefaultLauncher(packageName, className) }
}
