/*
 * Builds a dialog in code: a white vertical panel with a message and an optional button, set up
 * through chained calls that each return the same dialog. Dismiss and cancel callbacks go into two
 * lists, which the single platform listeners walk in order. An optional DialogBehavior places the
 * window on each show. Builder holds a message and actions, and first() turns them into a dialog
 * for the last page in the application's activity list.
 */
package com.zalnerex.launcher.reminder.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * How a dialog's window is placed.
 */
interface DialogBehavior {
    fun setWindowConstraints(window: Window)
}

/**
 * A reminder dialog: a message and one button, which closes it.
 */
class MaterialDialog(windowContext: Context, private val behavior: DialogBehavior? = null) : Dialog(windowContext) {
    /**
     * Internal so the onDismiss and onCancel extensions below can add to them; callbacks run in
     * the order they were added.
     */
    internal val dismissListeners = mutableListOf<(MaterialDialog) -> Unit>()
    internal val cancelListeners = mutableListOf<(MaterialDialog) -> Unit>()
    private val messageView = TextView(context).apply {
        textSize = 16f
        setTextColor(Color.parseColor("#FF212121"))
        setPadding(48, 48, 48, 24)
    }
    private val positiveView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(Color.parseColor("#FF1565C0"))
        setPadding(48, 24, 48, 36)
        // Hidden until positiveButton is called, so a dialog without one shows only the message.
        visibility = View.GONE
    }

    init {
        // Must come before setContentView, because the platform refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(messageView)
            addView(positiveView)
        })
        // A later call to setOnDismissListener or setOnCancelListener would replace these
        // fan-outs, and the lists would no longer run.
        setOnDismissListener { dismissListeners.forEach { it(this) } }
        setOnCancelListener { cancelListeners.forEach { it(this) } }
    }

    /**
     * Sets the dialog up with [func] and shows it.
     */
    fun show(func: MaterialDialog.() -> Unit): MaterialDialog = apply {
        func()
        show()
    }

    override fun show() {
        super.show()
        // Applied after super.show() on every show; with no behavior or no window, the platform's
        // default size and place stay.
        window?.let { behavior?.setWindowConstraints(it) }
    }

    fun cancelable(cancelable: Boolean): MaterialDialog = apply { setCancelable(cancelable) }

    fun message(text: CharSequence?): MaterialDialog = apply { messageView.text = text }

    fun positiveButton(text: CharSequence?, click: ((MaterialDialog) -> Unit)? = null): MaterialDialog = apply {
        positiveView.text = text
        positiveView.visibility = View.VISIBLE
        positiveView.setOnClickListener {
            click?.invoke(this)
            // The click callback runs first, and then dismiss, which in turn runs the dismiss
            // list.
            dismiss()
        }
    }

    /**
     * A reminder for the page on top.
     */
    class Builder {
        private var message: CharSequence? = null
        private var onPositive: Runnable? = null
        private var listener: View.OnClickListener? = null

        fun message(message: CharSequence?): Builder = apply { this.message = message }

        fun positive(action: Runnable, listener: View.OnClickListener?): Builder = apply {
            onPositive = action
            this.listener = listener
        }

        /**
         * The reminder on the page on top, not yet shown; null when no page is open.
         */
        fun first(): MaterialDialog? = BaseApplication.instance.getActivityList().lastOrNull()?.let { page ->
            MaterialDialog(page).message(message).positiveButton("我知道了") { dialog ->
                onPositive?.run()
                // Receives the dialog's decor view, or null when the dialog has no window.
                listener?.onClick(dialog.window?.decorView)
            }
        }
    }
}

fun MaterialDialog.onDismiss(callback: (MaterialDialog) -> Unit): MaterialDialog = apply { dismissListeners.add(callback) }

/**
 * A cancel also dismisses the dialog, so a cancelled dialog runs both lists.
 */
fun MaterialDialog.onCancel(callback: (MaterialDialog) -> Unit): MaterialDialog = apply { cancelListeners.add(callback) }
