package com.zalnerex.launcher.compat.crack

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.zalnerex.launcher.component.MyLog
import com.zaze.utils.ZCommand

/**
 * Looks for signs that the device was cracked: root, a test-signed system, a debuggable app or an
 * emulator.
 */
object DeviceChecker {
    /**
     * Whether no sign was found; each one found is logged. Never throws.
     */
    @JvmStatic
    fun detectSafely(context: Context): Boolean = runCatching {
        val signs = listOfNotNull(
            "root".takeIf { ZCommand.isRoot() },
            "test-keys".takeIf { Build.TAGS?.contains("test-keys") == true },
            "debuggable".takeIf { context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 },
            "emulator".takeIf { Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") }
        )
        MyLog.i("[Lc]::Safe", if (signs.isEmpty()) "设备安全检测通过" else "设备安全检测发现: $signs")
        signs.isEmpty()
    }.getOrElse {
        MyLog.w("[Lc]::Safe", "设备安全检测失败", it)
        false
    }
}
