package com.zalnerex.launcher.component.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The explanations of the class control blocks, shown by the view they explain.
 */
object PopUtil {
    const val CONTROL_V2_EXPLAIN = 1
    const val CONTROL_V2_SCHOOL_EXPLAIN = 2
    const val CONTROL_V2_CURFEW = 3

    private val explains = mapOf(
        CONTROL_V2_EXPLAIN to "开启管控后，学生只能在允许的时段使用该应用；临时解禁期间不受管控。",
        CONTROL_V2_SCHOOL_EXPLAIN to "校园模式开启后，学生在校期间只能使用老师允许的应用。",
        CONTROL_V2_CURFEW to "夜禁时段内，学生无法使用平板上的应用。"
    )

    /**
     * Shows the explanation of [type] below [anchor], or above it when [below] is false.
     */
    fun getControlV2Explain(anchor: View, type: Int, below: Boolean): PopupWindow {
        val text = TextView(anchor.context).apply {
            text = explains[type]
            setPadding(32, 24, 32, 24)
            setTextColor(Color.WHITE)
        }
        return PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#CC000000")))
            text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            showAsDropDown(anchor, 0, if (below) 0 else -(anchor.height + text.measuredHeight))
        }
    }
}
