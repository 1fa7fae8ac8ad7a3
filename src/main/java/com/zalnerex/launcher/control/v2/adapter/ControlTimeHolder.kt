package com.zalnerex.launcher.control.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnerex.launcher.common.data.entity.AppDetailBean
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity

/**
 * One row of a control time list: the days and the times of one day range.
 */
class ControlTimeHolder(val view: View) {
    val controlTimeDaysTv: TextView = view.findViewById(R.id.controlTimeDaysTv)
    val controlTimeDescTv: TextView = view.findViewById(R.id.controlTimeDescTv)

    fun setUp(range: ControlTimeEntity.DayRange) {
        controlTimeDaysTv.text = range.dayFormat()
        controlTimeDescTv.text = buildTimeDesc(range.timeRanges)
    }
}

/**
 * The times of a day, such as "08:00-12:00、14:00-17:00".
 */
fun buildTimeDesc(timeRanges: List<ControlTimeEntity.TimeRange>): String = timeRanges.joinToString("、") { it.timeFormat() }

/**
 * Gives each rule its days and times as text, such as "周一至周五" and "08:00-12:00".
 */
fun describeConfigs(configs: List<AppDetailBean.Configs>) = configs.forEach {
    val range = ControlTimeEntity.DayRange.obtain(it)
    it.weekText = range.dayFormat()
    it.forbidText = buildTimeDesc(range.timeRanges)
}

/**
 * A row made for this layout, not yet added to it, set up by [init].
 */
fun ViewGroup.controlTimeHolder(init: (ControlTimeHolder) -> Unit): ControlTimeHolder =
    controlTimeHolder(this) { holder, _ -> init(holder) }

/**
 * A row made for [parent], not yet added to it, set up by [init] with the parent.
 */
fun controlTimeHolder(parent: ViewGroup, init: (ControlTimeHolder, ViewGroup) -> Unit): ControlTimeHolder =
    ControlTimeHolder(LayoutInflater.from(parent.context).inflate(R.layout.control_time_item, parent, false))
        .also { init(it, parent) }
