/*
 * Attaches a touch listener that counts taps in a sliding window and a long-click listener for the
 * clear action.
 */
package com.zalnerex.launcher.user.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * Hidden tools on a view: five quick taps run [onDebug]; a long press runs [onClear], after a
 * confirm when [needConfirm].
 */
object LogoWidget {
    private const val TAPS = 5
    private const val TAP_WINDOW_MILLIS = 3000L

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun addClearListener(view: View, needConfirm: Boolean, onClear: () -> Unit, onDebug: () -> Unit) {
        // Tap times are kept per view and cleared after each trigger.
        val taps = ArrayDeque<Long>()
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val now = SystemClock.uptimeMillis()
                taps.addLast(now)
                // Drops taps more than 3000 ms before now. Taps at 0, 500, 1000, 1500 and 2000
                // fire. With taps at 0, 800, 1600, 2400 and 3200, the first is dropped and four
                // remain.
                while (taps.isNotEmpty() && now - taps.first() > TAP_WINDOW_MILLIS) taps.removeFirst()
                if (taps.size >= TAPS) {
                    taps.clear()
                    onDebug()
                }
            }
            // Not consuming the touch keeps clicks and long clicks working.
            false
        }
        view.setOnLongClickListener {
            if (needConfirm) {
                AlertDialog.Builder(view.context)
                    .setMessage("清除数据并退出？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> onClear() }
                    .show()
            } else {
                onClear()
            }
            true
        }
    }
}
