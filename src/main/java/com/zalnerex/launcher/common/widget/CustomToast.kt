package com.zalnerex.launcher.common.widget

import android.widget.Toast
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins

/**
 * The app's toasts, shown on the main thread from any thread.
 */
object CustomToast {
    @JvmStatic
    fun showToast(msg: String?) = show(msg)

    @JvmStatic
    fun showErrorToast(msg: String?) = show(msg)

    private fun show(msg: String?) {
        ThreadPlugins.runInUIThread(Runnable {
            Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show()
        })
    }
}
