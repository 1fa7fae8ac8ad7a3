package com.zalnerex.launcher.data.util

import android.view.View
import android.view.Window

/**
 * Window layout helpers.
 */
object ScreenUtils {
    /**
     * Lays the window's content under the system bars (and hides them when [hideBars]); returns
     * the flags set, so a caller can set them again.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun addLayoutFullScreen(window: Window, hideBars: Boolean): Int {
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        if (hideBars) {
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        window.decorView.systemUiVisibility = flags
        return flags
    }
}
