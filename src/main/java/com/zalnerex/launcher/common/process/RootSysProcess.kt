package com.zalnerex.launcher.common.process

import android.content.Context
import com.zalnerex.launcher.component.MyLog
import com.zaze.utils.ZCommand

/**
 * Work on system apps that needs root.
 */
object RootSysProcess {
    /**
     * Removes a system app for the current user; false without root or when pm refuses.
     */
    @JvmStatic
    fun unInstallSystemApp(context: Context, packageName: String): Boolean {
        val quoted = "'" + packageName.replace("'", "'\\''") + "'"
        return ZCommand.execRootCmdForRes("pm uninstall --user 0 $quoted").isSuccess.also {
            MyLog.i("[Lc]::Root", "卸载系统应用 $packageName : $it")
        }
    }
}
