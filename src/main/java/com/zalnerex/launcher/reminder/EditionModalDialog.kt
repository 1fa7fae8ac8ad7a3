package com.zalnerex.launcher.reminder

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.zalnerex.launcher.reminder.dialog.DialogBehavior

/**
 * A reminder in the middle of the page, a third of the screen wide at least.
 */
object EditionModalDialog : DialogBehavior {
    override fun setWindowConstraints(window: Window) {
        val width = window.context.resources.displayMetrics.widthPixels
        window.setLayout(maxOf(width / 3, WindowManager.LayoutParams.WRAP_CONTENT), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }
}
