package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps date and time calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class DateTimePolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "DateTimePolicyProxy"
    }

    /**
     * 设置系统时间
     */
    fun setSystemTime(time: Long): Boolean = try {
        policy.setSystemTime(time).also { MdmLog.log(TAG, "设置系统时间 $time", it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setSystemTime 发生异常!", e)
        false
    }

    fun setDateTimeChangeEnabled(enable: Boolean): Boolean = policyCall(TAG, "允许修改时间: $enable", false) { policy.setDateTimeChangeEnabled(enable) }

    fun setAutomaticTime(automatic: Boolean): Boolean = policyCall(TAG, "自动时间: $automatic", false) { policy.setAutomaticTime(automatic) }
}
