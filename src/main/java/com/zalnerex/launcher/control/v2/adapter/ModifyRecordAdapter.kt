/*
 * Lists control modification records as a timeline of rows, each with a time, a content text and a
 * connector line drawn above it.
 */
package com.zalnerex.launcher.control.v2.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.common.data.entity.ControlRecordBean
import com.zalnerex.launcher.control.R

class ModifyRecordAdapter(context: Context, data: List<ControlRecordBean>?) :
    BaseRecyclerAdapter<ControlRecordBean, ModifyRecordAdapter.ModifyRecordHolder>(
        context, data
    ) {
    override fun getViewLayoutId(): Int {
        return R.layout.item_modify_record
    }

    override fun createViewHolder(convertView: View): ModifyRecordHolder {
        return ModifyRecordHolder(convertView)
    }

    override fun onBindView(holder: ModifyRecordHolder, value: ControlRecordBean, position: Int) {
        // The first row hides its line with INVISIBLE, which keeps the space the line takes,
        // unlike GONE. The else branch restores the line because a recycled holder may have come
        // from row 0.
        if (position == 0) {
            holder.line1.visibility = View.INVISIBLE
        } else {
            holder.line1.visibility = View.VISIBLE
        }
        holder.tvTime.text = value.dateTime
        // Null content becomes empty text, replacing any text left from a recycled row.
        holder.tvContent.text = value.content ?: ""
    }

    class ModifyRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val line1: View = itemView.findViewById(R.id.line_1)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    }
}
