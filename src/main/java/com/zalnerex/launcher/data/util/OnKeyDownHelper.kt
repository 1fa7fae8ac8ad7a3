package com.zalnerex.launcher.data.util

import android.os.SystemClock
import android.view.KeyEvent

/**
 * Double-press handling of the back key.
 */
object OnKeyDownHelper {
    private const val INTERVAL_MILLIS = 2000L
    private var lastBackAt = 0L

    interface OnBackCallback {
        fun onFirstClick()
        fun onSecondClick()
    }

    /**
     * A back press within 2 s of the last is the second; true when the key is taken.
     */
    @JvmStatic
    fun doubleClickBack(keyCode: Int, event: KeyEvent?, callback: OnBackCallback): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        val now = SystemClock.uptimeMillis()
        if (now - lastBackAt < INTERVAL_MILLIS) {
            lastBackAt = 0
            callback.onSecondClick()
        } else {
            lastBackAt = now
            callback.onFirstClick()
        }
        return true
    }
}
