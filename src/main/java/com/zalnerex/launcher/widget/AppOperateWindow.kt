/*
 * Shows an operation panel for one app shortcut in a full-screen popup anchored at the bottom of a
 * parent view, and passes the panel's delete, clear and cancel events on to an optional outer
 * callback. The window registers itself as the panel's callback. Start events put up a progress
 * message and then forward the event. End and cancel events close the popup and then forward. Both
 * show and dismiss hide the progress first, so a reopened popup does not still show an old
 * message.
 */
package com.zalnerex.launcher.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.zalnerex.launcher.data.entity.AppShortcut
import com.zalnerex.launcher.widget.AppOperateView.OperateCallback

class AppOperateWindow(context: Context, appShortcut: AppShortcut) : OperateCallback {
    private val appOperateView: AppOperateView = AppOperateView(context, appShortcut, this)
    private var popupWindow: PopupWindow = PopupWindow(
        appOperateView.operateView,
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT,
        true
    )
    private var callback: OperateCallback? = null

    init {
        // With clipping off, the full-screen popup is not kept inside the screen area.
        popupWindow.isClippingEnabled = false
        popupWindow.contentView.fitsSystemWindows = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This overrides the focusable value passed to the constructor, so the popup does not take
        // focus from the window under it.
        popupWindow.isFocusable = false
    }

    fun show(parentView: View?) {
        appOperateView.hideProgress()
        // A null parent or a popup that is already open makes this call do nothing, so the popup
        // is never shown twice.
        if (parentView != null && !popupWindow.isShowing) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0)
        }
    }

    fun dismiss() {
        appOperateView.hideProgress()
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun getCallback(): OperateCallback? {
        return callback
    }

    fun setCallback(callback: OperateCallback?) {
        this.callback = callback
    }

    override fun onDeleteStart() {
        appOperateView.showProgress("正在删除应用, 请稍后...")
        callback?.onDeleteStart()
    }

    override fun onDeleteEnd() {
        // The popup is closed before the outer callback runs, so that callback sees it already
        // dismissed.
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
