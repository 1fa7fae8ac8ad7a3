package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps location calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class LocationPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "LocationPolicyProxy"
    }

    /**
     * 打开或关闭 GPS
     */
    fun startGPS(start: Boolean): Boolean = try {
        policy.startGPS(start).also {
            MdmLog.log(TAG, if (start) "打开GPS" else "关闭GPS", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "startGPS 发生异常!", e)
        false
    }
}
