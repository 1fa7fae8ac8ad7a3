/*
 * Lists controlled apps with name, icon, an on/off switch image and a state text. The list is
 * folded to the first limit rows until it is expanded. getItemCount caps the count while loadMore
 * is false, and changeLoadMore flips that flag. Each bind maps the entry's integer status onto
 * ControlStatus values to pick the switch state and text. A tap on the switch is passed to
 * onItemClickListener with the entry and its position.
 */
package com.zalnerex.launcher.control.v2.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.common.data.entity.PackageListInfoEntity
import com.zalnerex.launcher.component.glide.GlideUtils
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.utils.DateTimeUtils
import com.zaze.utils.ZOnClickHelper

class PackageControlAdapter(context: Context?, data: Collection<PackageListInfoEntity.AppsBean>?) :
    BaseRecyclerAdapter<PackageListInfoEntity.AppsBean, PackageControlAdapter.PackageControlHolder>(
        context,
        data
    ) {

    var loadMore = false
    /**
     * Each call flips between the folded and the full list; notifyDataSetChanged makes the view
     * ask getItemCount again.
     */
    fun changeLoadMore() {
        loadMore = !loadMore
        notifyDataSetChanged()
    }

    /**
     * With 8 entries the count is 5 while folded and 8 once expanded; with 5 or fewer entries it
     * is the real count either way.
     */
    override fun getItemCount(): Int {
        val item = super.getItemCount()
        if (item > limit && loadMore.not()) {
            return limit
        }
        return item

    }

    override fun getViewLayoutId(): Int {
        return R.layout.item_package_control
    }

    override fun createViewHolder(convertView: View): PackageControlHolder {
        return PackageControlHolder(convertView)
    }

    override fun onBindView(
        holder: PackageControlHolder,
        value: PackageListInfoEntity.AppsBean,
        position: Int
    ) {
        // Without appDetailDTO, the name and icon are cleared, not left from a recycled row.
        value.appDetailDTO?.let {
            holder.tvPackageName.text = it.appName
            // beautifyIcon is preferred, and icon is used when it is null; if both are null, null
            // is passed to loadImage.
            val beautifyIcon = it.beautifyIcon ?: it.icon
            GlideUtils.loadImage(holder.ivPackageIcon, beautifyIcon)
        } ?: run {
            holder.tvPackageName.text = ""
            GlideUtils.loadImage(holder.ivPackageIcon, null)
        }
        //控制情况
        val status: Int? = value.status
        // Any other status, including null, shows the switch off and no state text.
        when (status) {
            ControlStatus.OPEN_CONTROL.value -> {
                // 已开启
                holder.ivSwitch.isSelected = true
                holder.tvSwitchState.text = ControlStatus.OPEN_CONTROL.des
            }
            ControlStatus.CLOSE_CONTROL.value -> {
                // 已关闭
                holder.ivSwitch.isSelected = false
                // A closed entry with disableUntil set reads as paused: PAUSE_CONTROL.des, then 至
                // ("until"), then the formatted time. The switch stays unselected.
                if (value.disableUntil != null) {
                    holder.tvSwitchState.text = (ControlStatus.PAUSE_CONTROL.des + '至'
                            + DateTimeUtils.transFormDateCompetorCurrentTime(value.disableUntil
                        ?: System.currentTimeMillis()))
                } else {
                    holder.tvSwitchState.text =
                        ControlStatus.CLOSE_CONTROL.des
                }

            }
            else -> {
                holder.ivSwitch.isSelected = false
                holder.tvSwitchState.text = ""
            }
        }

        // The listener is set again on each bind so it holds this row's value and position, not
        // those from an earlier binding of the holder.
        ZOnClickHelper.setOnClickListener(holder.ivSwitch) {
            onItemClickListener(it, value, position)
        }
    }

    class PackageControlHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPackageIcon = itemView.findViewById<ImageView>(R.id.ivPackageIcon)
        val tvPackageName = itemView.findViewById<TextView>(R.id.tvPackageName)
        val tvSwitchState = itemView.findViewById<TextView>(R.id.tvSwitchState)
        val ivSwitch = itemView.findViewById<ImageView>(R.id.ivSwitch)
    }

    companion object {
        /**
         * Row cap for the folded list, shared by every adapter instance.
         */
        val limit = 5
    }
}
