/*
 * A dialog in which the user picks a temporary relief duration in hours and minutes for one
 * package, then reports the total in minutes to a RelieveCallback with ControlStatus.OPEN_CONTROL.
 * Two ValueUnitLineSelectView wheels are filled from string lists built by getArraysData. The hour
 * wheel's listener swaps the minute wheel's list: hour 0 offers minutes 1 to 59, the last hour,
 * 24, offers only 0, and every other hour offers 0 to 59. On confirm, both centre values are read
 * back as strings and combined into one minute count.
 */
package com.zalnerex.launcher.control.v2.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.xh.xhcore.common.util.DensityUtil
import com.zalnerex.launcher.common.widget.ValueUnitLineSelectView
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.utils.RelieveCallback
import com.zaze.utils.ZOnClickHelper
import java.util.ArrayList

class TempRelieveControlDialog(
    context: Context,
    val packageName: String,
    val callback: RelieveCallback?
) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.color.transparent)
        val view = layoutInflater.inflate(R.layout.dialog_select_temp_relieve_time, null)
        // The inclusive range 0..24 gives 25 entries, so position 24 holds hour 24.
        val hours24 = getArraysData(24, false)
        // The range 0..59 gives 60 entries; mins60ReduceFirst drops the 0 and keeps 1 to 59.
        val mins60 = getArraysData(59, false)
        val mins60FirstZero = mutableListOf("0")
        val mins60ReduceFirst = getArraysData(59, true)

        val centerSize = Pair(DensityUtil.sp2px(24f).toFloat(), Color.parseColor("#FF000000"))
        val otherSize = Pair(DensityUtil.sp2px(22f).toFloat(), Color.parseColor("#66000000"))
        val centerMarginH = context.resources.getDimension(R.dimen.dp_168)
        view.findViewById<ValueUnitLineSelectView>(R.id.select_mins)
            .setCenterPaint(centerSize, otherSize, centerMarginH)
        view.findViewById<ValueUnitLineSelectView>(R.id.select_hours)
            .setCenterPaint(centerSize, otherSize, centerMarginH)

        view.findViewById<ValueUnitLineSelectView>(R.id.select_hours).setUnitName("小时")
        view.findViewById<ValueUnitLineSelectView>(R.id.select_hours).setValues(hours24)
        view.findViewById<ValueUnitLineSelectView>(R.id.select_mins).setUnitName("分钟")
        // Starts with the 1 to 59 list, which is the same list the listener picks for hour
        // position 0.
        view.findViewById<ValueUnitLineSelectView>(R.id.select_mins).setValues(mins60ReduceFirst)
        view.findViewById<ValueUnitLineSelectView>(R.id.select_hours)
            .setOnValueChangedListener(object : ValueUnitLineSelectView.OnValueChangedListener {
                override fun onValueChanged(value: String, currentPos: Int) {
                    if (currentPos == 0) {
                        view.findViewById<ValueUnitLineSelectView>(R.id.select_mins)
                            .setValues(mins60ReduceFirst)
                    } else if (currentPos == hours24.size - 1) {
                        view.findViewById<ValueUnitLineSelectView>(R.id.select_mins)
                            .setValues(mins60FirstZero)
                    } else {
                        view.findViewById<ValueUnitLineSelectView>(R.id.select_mins)
                            .setValues(mins60)
                    }
                }

            })
        ZOnClickHelper.setOnClickListener(view.findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
        ZOnClickHelper.setOnClickListener(view.findViewById<TextView>(R.id.tv_sure)) {
            val lastHour = view.findViewById<ValueUnitLineSelectView>(R.id.select_hours).getCenterValue()
            val lastMin = view.findViewById<ValueUnitLineSelectView>(R.id.select_mins).getCenterValue()
            // For example, 2 hours and 30 minutes give 2 * 60 + 30 = 150 minutes; toLong works
            // because the lists hold only digit strings.
            val relieveDuration = lastHour.toLong() * 60 + lastMin.toLong()
            callback?.switchStateCallback(packageName, ControlStatus.OPEN_CONTROL, relieveDuration)
            dismiss()
        }
        setContentView(view)
    }

    private fun getArraysData(len: Int, isReduceFirst: Boolean): List<String> {
        var arrays = ArrayList<String>()
        // The range is inclusive, so len 59 yields 60 values before the optional skip of 0.
        for (t in 0..len) {
            if (t == 0 && isReduceFirst) {
            } else {
                arrays.add(t.toString())
            }
        }
        return arrays
    }
}
