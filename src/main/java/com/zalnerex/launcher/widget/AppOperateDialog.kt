/*
 * Wraps the app operation view in a transparent full-screen Dialog and acts as that view's
 * OperateCallback. Each event from the view is handled here first and then forwarded to the
 * optional outer callback. Start events put the progress message on screen, while end and cancel
 * events dismiss the dialog. Progress is hidden on every show and dismiss, so a reopened dialog
 * always starts with its buttons.
 */
package com.zalnerex.launcher.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.R
import com.zalnerex.launcher.data.entity.AppShortcut
import com.zalnerex.launcher.data.util.ScreenUtils

class AppOperateDialog(context: Context, appShortcut: AppShortcut) :
        AppOperateView.OperateCallback {
    private val appOperateView: AppOperateView
    private val dialog: Dialog
    var callback: AppOperateView.OperateCallback? = null

    init {
        dialog = Dialog(context, R.style.TransparentDialog)
        appOperateView = AppOperateView(context, appShortcut, this)
        dialog.setContentView(appOperateView.operateView)
        val window = dialog.window
        if (window != null) {
            // The flags set here are captured so the listener below can reapply exactly this set.
            val uiFlags = ScreenUtils.addLayoutFullScreen(window, true)
            // 系统栏可见性变化后立即恢复全屏标志
            window
                    .decorView
                    .setOnSystemUiVisibilityChangeListener { window.decorView.systemUiVisibility = uiFlags }
        }
    }

    fun show() {
        appOperateView.hideProgress()
        val context = dialog.context
        // A finishing activity gets no dialog; only a warning is logged.
        if (context is Activity && context.isFinishing) {
            MyLog.w("[Lc]::Error", "Activity isFinishing return it!")
            return
        }
        // 显示期间暂时设置 FLAG_NOT_FOCUSABLE，显示后再清除
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.show()
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    fun dismiss() {
        appOperateView.hideProgress()
        dialog.dismiss()
    }

    override fun onDeleteStart() {
        appOperateView.showProgress("正在删除应用, 请稍后...")
        callback?.onDeleteStart()
    }

    /**
     * Dismisses before notifying, so the outer callback sees the dialog already closed; clear and
     * cancel follow the same order.
     */
    override fun onDeleteEnd() {
        dismiss()
        callback?.onDeleteEnd()
    }

    override fun onClearStart() {
        appOperateView.showProgress("正在清除数据, 请稍后...")
        callback?.onClearStart()
    }

    override fun onClearEnd() {
        dismiss()
        callback?.onClearEnd()
    }

    override fun onCancel() {
        dismiss()
        callback?.onCancel()
    }
}
