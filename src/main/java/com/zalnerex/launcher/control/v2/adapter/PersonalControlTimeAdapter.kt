/*
 * Shows a list of control-time rules in a RecyclerView, one inflated row per entity.
 * onBindViewHolder fills the title and a status label chosen from the entity's controlStatus, then
 * passes the entity to the holder's setUp. setUp fills the holiday or no-rule line and rebuilds
 * one child view per day range inside the content layout.
 */
package com.zalnerex.launcher.control.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.common.adapter.DataRecyclerAdapter
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity
import com.zalnerex.launcher.control.v2.utils.DateTimeUtils

/**
 * 使用`DataRecyclerAdapter`
 */
class PersonalControlTimeAdapter(list: Collection<ControlTimeEntity>) :
    DataRecyclerAdapter<ControlTimeEntity, PersonalControlTimeAdapter.PersonalAppControlTimeHolder>(
        list
    ) {
    
    
    /**
     * Holds the row's views, each looked up once when the holder is created, so later binds only
     * set values.
     */
    class PersonalAppControlTimeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val personalAppControlTimeNameTv = view.findViewById<TextView>(R.id.personalAppControlTimeNameTv)
        val personalAppControlTimeStatusTv = view.findViewById<TextView>(R.id.personalAppControlTimeStatusTv)
        val personalAppControlTimeContentLayout = view.findViewById<LinearLayout>(R.id.personalAppControlTimeContentLayout)
        val personalAppControlTimeHolidayTv = view.findViewById<TextView>(R.id.personalAppControlTimeHolidayTv)
    
        fun setUp(controlTimeEntity: ControlTimeEntity) {
            // An empty dayRanges list picks the no-rule text; any non-empty list picks the holiday
            // text.
            if (controlTimeEntity.dayRanges.size == 0){
                personalAppControlTimeHolidayTv.text = "暂无管控规则"
            } else {
                personalAppControlTimeHolidayTv.text = "节假日自动解除管控"
            }
            // The no-rule text always shows; the holiday note only when holidays lift control.
            personalAppControlTimeHolidayTv.visibility =
                if (controlTimeEntity.holidayAutoCancel || controlTimeEntity.dayRanges.size == 0) View.VISIBLE else View.GONE
            // A recycled holder still holds the previous entity's range children, so without this
            // they would pile up across binds. It runs before the hideDetail check, so a
            // hidden-detail row always ends up with an empty content layout.
            this.personalAppControlTimeContentLayout.removeAllViews()
            if (controlTimeEntity.hideDetail) {
                return
            }
            // Children are appended in list order; for example, three ranges give three stacked
            // children, top to bottom.
            val list = controlTimeEntity.dayRanges
            for (i in list.indices) {
                val range = list[i]
                // 每个时间段生成一个子视图
                val timeHolder = controlTimeHolder(this.personalAppControlTimeContentLayout) { holder, _ ->
                    holder.setUp(range)
                }
                this.personalAppControlTimeContentLayout.addView(
                    timeHolder.view
                )
            }
        }
    }
    
    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalAppControlTimeHolder {
        return PersonalAppControlTimeHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.personal_app_control_time_item, parent, false)
        )
    }
    
    /**
     * For a null item, the name is set to null, the status falls to the else branch and becomes
     * empty, and setUp is skipped.
     */
    override fun onBindViewHolder(holder: PersonalAppControlTimeHolder, position: Int) {
        val item = getItem(position)
        holder.personalAppControlTimeNameTv.text = item?.title
        holder.personalAppControlTimeStatusTv.text = when(item?.controlStatus) {
            ControlStatus.OPEN_CONTROL -> "开启"
            // For a paused rule, the label is a fixed prefix followed by disableUntil as formatted
            // by DateTimeUtils.
            ControlStatus.PAUSE_CONTROL -> "临时解禁至" + DateTimeUtils.transFormDateCompetorCurrentTime(item!!.disableUntil)
            ControlStatus.CLOSE_CONTROL -> "未启用"
            else -> ""
        }
        item?.let { holder.setUp(it) }
    }
}
