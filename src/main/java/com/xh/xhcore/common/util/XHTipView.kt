package com.xh.xhcore.common.util

import android.app.AlertDialog
import android.content.Context

/**
 * xhcore's tips: the update tip, whose "update now" calls back with true and "later" with false.
 */
object XHTipView {
    @JvmStatic
    fun tipUpdateDialog(context: Context, callback: (Boolean) -> Unit) {
        AlertDialog.Builder(context)
            .setMessage("发现新版本，是否立即更新？")
            .setPositiveButton("立即更新") { _, _ -> callback(true) }
            .setNegativeButton("稍后") { _, _ -> callback(false) }
            .show()
    }
}
