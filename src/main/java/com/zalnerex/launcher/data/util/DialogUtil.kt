package com.zalnerex.launcher.data.util

import android.app.AlertDialog
import android.content.Context

/**
 * Plain message dialogs.
 */
object DialogUtil {
    /**
     * A message with one button that only closes it.
     */
    @JvmStatic
    fun showNoCallBackDialog(context: Context, message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton("知道了", null).show()
    }
}
