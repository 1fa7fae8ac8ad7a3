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
}
