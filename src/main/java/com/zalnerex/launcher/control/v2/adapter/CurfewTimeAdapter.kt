/*
 * Shows curfew time entries, each row carrying a title, a status label and a detail area built
 * from the entry's day ranges. onBindViewHolder sets the two texts, then CurfewHolder.setUp
 * rebuilds the detail area. It either shows the empty-state text or adds one child view per day
 * range.
 */
package com.zalnerex.launcher.control.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.common.adapter.DataRecyclerAdapter
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity
import com.zalnerex.launcher.control.v2.utils.DateTimeUtils

class CurfewTimeAdapter(items: Collection<ControlTimeEntity?>?) : DataRecyclerAdapter<ControlTimeEntity, CurfewTimeAdapter.CurfewHolder>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurfewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.curfew_time_item, parent, false)
        return CurfewHolder(view)
    }

    override fun onBindViewHolder(holder: CurfewHolder, position: Int) {
        val item = getItem(position)
        holder.curfewTimeNameTv.text = item?.title
        // OPEN_CONTROL reads "enabled" and CLOSE_CONTROL "not enabled". PAUSE_CONTROL reads
        // "temporarily lifted until" plus the formatted disableUntil. A null item or any other
        // status gives an empty label.
        holder.curfewTimeStatusTv.text = when (item?.controlStatus) {
            ControlStatus.OPEN_CONTROL -> "开启"
            ControlStatus.CLOSE_CONTROL -> "未启用"
            ControlStatus.PAUSE_CONTROL -> "临时解禁至" + DateTimeUtils.transFormDateCompetorCurrentTime(
                item.disableUntil)
            else -> ""
        }
        item?.let { holder.setUp(it) }
    }

    class CurfewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val curfewTimeNameTv = view.findViewById<TextView>(R.id.curfewTimeNameTv)
        val curfewTimeStatusTv = view.findViewById<TextView>(R.id.curfewTimeStatusTv)
        val curfewTimeContentLayout = view.findViewById<LinearLayout>(R.id.curfewTimeContentLayout)
        val curfewTimeEmptyTv = view.findViewById<TextView>(R.id.curfewTimeEmptyTv)
        fun setUp(controlTimeEntity: ControlTimeEntity) {
            //  查看作息时间 -> 详情
            curfewTimeContentLayout.removeAllViews()
            curfewTimeEmptyTv?.showView(controlTimeEntity.hideDetail)
            // With hideDetail set, the content layout stays empty after the clear above.
            if (controlTimeEntity.hideDetail) return
            controlTimeEntity.dayRanges.forEach { range ->
                curfewTimeContentLayout.addView(curfewTimeContentLayout.controlTimeHolder {
                    // The days label is hidden on every child, so each one shows only the text
                    // buildTimeDesc makes from that range's timeRanges.
                    it.controlTimeDaysTv.visibility = View.GONE
                    it.controlTimeDescTv.text = buildTimeDesc(range.timeRanges)
                }.view)
            }

        }
    }


}
