/*
 * Collects dialog settings in a Builder through chained calls that each return the same Builder,
 * and turns them into a platform AlertDialog when buildCustomDialog is called.
 */
package com.zalnerex.launcher.common.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/**
 * Builds the app's confirm dialogs: a message with a cancel and an OK button.
 */
class DialogProvider {
    class Builder {
        private var title: String? = null
        private var message: String? = null
        private var positiveText = "确定"
        private var negativeText = "取消"
        private var onPositive: (() -> Unit)? = null
        private var onNegative: (() -> Unit)? = null
        private var cancelable = true

        /** Names the dialog, so a page shows one dialog of a name at a time. */
        var tag: String? = null
            private set

        /**
         * The tag is stored for callers to read; buildCustomDialog does not use it.
         */
        fun tag(tag: String) = apply { this.tag = tag }

        fun title(title: String) = apply { this.title = title }

        fun message(message: String) = apply { this.message = message }

        /**
         * The default text is read at call time, so leaving text out keeps whatever text was set
         * before.
         */
        fun positive(text: String = positiveText, action: () -> Unit) = apply {
            positiveText = text
            onPositive = action
        }

        fun negative(text: String = negativeText, action: () -> Unit = {}) = apply {
            negativeText = text
            onNegative = action
        }

        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /**
         * Both buttons are added even if positive or negative was never called; a click then runs
         * no action and only closes the dialog.
         */
        fun buildCustomDialog(context: Context): Dialog = AlertDialog.Builder(context)
            .setCancelable(cancelable)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onPositive?.invoke() }
            .setNegativeButton(negativeText) { _, _ -> onNegative?.invoke() }
            .create()
    }
}
