/*
 * Binds a list of rule configs to rows, and each row shows a config's week text and forbidden-time
 * text. The three public fields are read every time a row is bound. Assigning them does not redraw
 * any rows, so the caller must notify the adapter afterwards. isOpenControl picks dark or grey
 * text, and isShowSkip turns the detail arrow and the ripple background on or off together.
 */
package com.zalnerex.response.control.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.common.data.entity.AppDetailBean
import com.zalnerex.launcher.control.R

class AppControlRuleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With the default empty list, the adapter reports zero rows.
     */
    var dataList: List<AppDetailBean.Configs> = ArrayList()
    var isOpenControl: Boolean = true
    var isShowSkip: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ControlRuleHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rule,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ControlRuleHolder is created here, so this check always passes.
        if (holder is ControlRuleHolder) {
            holder.setContentData(dataList[position], isOpenControl, isShowSkip)
        }
    }

    class ControlRuleHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val itemLayout: ConstraintLayout = view.findViewById(R.id.cl_layout)
        private val dateInfo: TextView = view.findViewById(R.id.tv_date_info)
        private val forbidTime: TextView = view.findViewById(R.id.tv_forbid_time)
        private val ivToDetail: ImageView = view.findViewById(R.id.iv_rule_detail)

        fun setContentData(bean: AppDetailBean.Configs, isOpenControl: Boolean, isShowSkip: Boolean) {
            dateInfo.text = bean.weekText
            forbidTime.text = bean.forbidText
            val context: Context = itemView.context

            // Both branches set a value, so a recycled row never keeps the arrow or background
            // left over from its last bind.
            ivToDetail.visibility = if(isShowSkip) View.VISIBLE else View.GONE

            itemView.background = if(isShowSkip)
                ContextCompat.getDrawable(context, R.drawable.ripple_item) else null

            // For example, with isOpenControl false both texts are drawn in the same grey.
            if (isOpenControl) {
                dateInfo.setTextColor(ContextCompat.getColor(context, R.color.black))
                forbidTime.setTextColor(ContextCompat.getColor(context, R.color.black_opaque_60))
            } else {
                dateInfo.setTextColor(Color.parseColor("#BBBBBB"))
                forbidTime.setTextColor(Color.parseColor("#BBBBBB"))
            }
        }
    }
}
