package com.zalnerex.launcher.control.v2.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.data.PersonControlStateEnum
import com.zalnerex.launcher.control.v2.widget.TempRelieveControlDialog

/**
 * The choice popups of the class control pages, shown at the bottom of the page.
 */
object OtherUtils {

    /**
     * How one student follows the class: obey, open on their own, or relieved on their own.
     */
    fun singlePersonControlPopWindow(activity: Activity, view: View, callback: PersonChangeCallBack) {
        showChoices(activity, view, PersonControlStateEnum.values().map { state ->
            state.des to { callback.changePersonState(state.code) }
        })
    }

    /**
     * Relieve a control for a while (its length chosen in [TempRelieveControlDialog]) or close it.
     */
    fun showRelievePopWindow(context: Context?, view: View?, packageName: String, callback: RelieveCallback) {
        if (context == null || view == null) return
        showChoices(context, view, listOf(
            "临时解禁" to { TempRelieveControlDialog(context, packageName, callback).show() },
            "关闭管控" to { callback.switchStateCallback(packageName, ControlStatus.CLOSE_CONTROL, null) }
        ))
    }

    private fun showChoices(context: Context, anchor: View, choices: List<Pair<String, () -> Unit>>) {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val popup = PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        (choices + ("取消" to {})).forEach { (title, action) ->
            list.addView(TextView(context).apply {
                text = title
                textSize = 16f
                gravity = Gravity.CENTER
                setPadding(0, 36, 0, 36)
                setTextColor(Color.parseColor("#FF212121"))
                setOnClickListener {
                    popup.dismiss()
                    action()
                }
            })
        }
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }
}
