/*
 * Forwards Wi-Fi and network commands to the supplied LocalMdmInterface and logs each result
 * through MdmLog. Any Throwable becomes a fallback value, either false or an empty list.
 * resetNetworkSetting also calls the location proxy through PolicyManager before the reset.
 */
package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.common.data.entity.NetworkStats
import com.zalnerex.launcher.component.MdmLog

class WifiPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "WifiPolicyProxy"
    }

    /**
     * 设置wifi的开关状态
     * @param enable 要设置的状态。 true:开启wifi             false:关闭wifi
     * @return true 成功
     */
    fun setWiFiState(
            enable: Boolean
    ): Boolean {
        val description = if (enable) "打开网络" else "关闭网络"
        return try {
            policy.setWiFiState(enable).also {
                MdmLog.log(TAG, description, it)
            }
        } catch (e: Throwable) {
            MdmLog.e(TAG, description + " 发生异常", e)
            false
        }
    }

    /**
     * 重置网络配置
     * @return true 成功
     */
    fun resetNetworkSetting(): Boolean {
        // GPS is started before the reset and outside the try, so only a failure of the reset call
        // itself becomes false.
        PolicyManager.getLocationPolicyProxy().startGPS(true)
        return try {
            policy.resetNetworkSetting().also {
                MdmLog.log(TAG, "重置网络配置", it)
            }
        } catch (e: Throwable) {
            MdmLog.e(TAG, "重置网络配置 发生异常", e)
            false
        }
    }

    /**
     * 获取流量统计数据
     * @return 网络统计数据列表
     */
    fun getApplicationNetworkStats(): List<NetworkStats> {
        return try {
            // Each raw policy entry is wrapped into a NetworkStats, and the log line runs only
            // after every entry has been converted.
            policy.applicationNetworkStats
                    .map {
                        NetworkStats(it)
                    }.also {
                        MdmLog.log(TAG, "获取流量统计数据")
                    }
        } catch (e: Throwable) {
            MdmLog.e(TAG, "获取流量统计数据 发生异常", e)
            // Any failure, even while converting a single entry, drops the whole list and yields
            // an empty one.
            ArrayList()
        }
    }

    /**
     * 设置通知栏上_网络速度显示
     * @param state 网络速度显示状态
     * @return true 成功
     */
    fun setNetworkSpeedState(state: Boolean) = try {
        policy.setNetworkSpeedState(state).also {
            MdmLog.log(TAG, "设置网络速度显示状态: $state", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "设置网络速度显示状态: $state 发生异常", e)
        false
    }
}
