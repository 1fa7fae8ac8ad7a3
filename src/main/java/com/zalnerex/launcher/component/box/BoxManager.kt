package com.zalnerex.launcher.component.box

import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins

/**
 * Runs the cloud box's update checks one after another, in the order they were asked for, on
 * the file thread; [force] marks the check made after a login.
 */
object BoxManager {
    @JvmStatic
    fun checkBox(action: () -> Unit, force: Boolean) {
        if (force) MyLog.i("[Lc]::Box", "登录后检查盒子")
        ThreadPlugins.runInFileThread(Runnable { action() })
    }
}
