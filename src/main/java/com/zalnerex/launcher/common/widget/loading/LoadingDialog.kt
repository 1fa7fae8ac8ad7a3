/*
 * Shows a LoadingView's root in a non-cancelable dialog with a transparent window background, and
 * starts or stops the view's animation with the dialog.
 */
package com.zalnerex.launcher.common.widget.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/**
 * A dialog that shows a LoadingView; it cannot be cancelled by the user.
 */
class LoadingDialog(context: Context, private val loadingView: LoadingView) : Dialog(context) {
    init {
        setContentView(loadingView.root)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setText(text: String): LoadingDialog {
        loadingView.setText(text)
        return this
    }

    override fun show() {
        // Because of the isShowing checks, a repeated show or dismiss neither restarts nor stops
        // the animation a second time.
        if (!isShowing) {
            super.show()
            loadingView.startAnimation()
        }
    }

    override fun dismiss() {
        if (isShowing) {
            loadingView.stopAnimation()
            super.dismiss()
        }
    }
}
