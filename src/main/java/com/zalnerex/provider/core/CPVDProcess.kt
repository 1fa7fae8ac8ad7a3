package com.zalnerex.provider.core

import android.content.Context
import com.zalnerex.launcher.common.poll.PollInterfaceManager
import com.zalnerex.launcher.component.MyLog

/**
 * The platform side of the session: when it fails, the session's token no longer counts.
 */
object CPVDProcess {
    @JvmStatic
    fun sessionFailed(context: Context) {
        MyLog.w("[Lc]::Session", "会话失效: ${context.packageName}")
        PollInterfaceManager.setTokenValidStatus(false)
    }
}
