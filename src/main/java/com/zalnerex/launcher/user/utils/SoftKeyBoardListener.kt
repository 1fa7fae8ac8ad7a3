/*
 * Registers a global layout listener on the decor view and compares each visible frame height with
 * a stored baseline.
 */
package com.zalnerex.launcher.user.utils

import android.app.Activity
import android.graphics.Rect

/**
 * Tells when the soft keyboard shows or hides, from the change in the window's visible height.
 */
object SoftKeyBoardListener {
    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    private const val MIN_KEYBOARD_HEIGHT = 200

    @JvmStatic
    fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
        val root = activity.window.decorView
        // Kept per call; 0 means not yet measured.
        var visibleHeight = 0
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            val height = r.height()
            // The first layout only records the baseline.
            if (visibleHeight == 0) {
                visibleHeight = height
                return@addOnGlobalLayoutListener
            }
            when {
                // A change of more than 200 px reports the difference: a drop from 1800 to 1000
                // calls keyBoardShow(800).
                visibleHeight - height > MIN_KEYBOARD_HEIGHT -> listener.keyBoardShow(visibleHeight - height)
                height - visibleHeight > MIN_KEYBOARD_HEIGHT -> listener.keyBoardHide(height - visibleHeight)
                else -> return@addOnGlobalLayoutListener
            }
            // Reached only after a report, so small changes never move the baseline.
            visibleHeight = height
        }
    }
}
