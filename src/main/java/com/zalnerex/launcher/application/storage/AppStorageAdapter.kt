/*
 * Gives BaseRecyclerAdapter the row layout, a Holder for each row view and the binding of each
 * AppStorage value to that row.
 */
package com.zalnerex.launcher.application.storage

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.detail.AppDetailActivity
import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.common.data.entity.AppStorage
import com.zalnerex.launcher.data.util.FormatUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager

/**
 * One row per app: its icon, name, used and cleanable size, or "scanning" until its scan ends. A
 * tap opens the app's detail.
 */
class AppStorageAdapter(context: Context, data: Collection<AppStorage>?) :
    BaseRecyclerAdapter<AppStorage, AppStorageAdapter.Holder>(context, data) {

    override fun getViewLayoutId() = R.layout.app_storage_item

    override fun createViewHolder(convertView: View) = Holder(convertView)

    override fun onBindView(holder: Holder, value: AppStorage, position: Int) {
        holder.icon.setImageBitmap(ApplicationManager.getAppIconHasDefault(value.packageName))
        // A null appName falls back to ApplicationManager's lookup, with the package name passed
        // as its default.
        holder.name.text = value.appName ?: ApplicationManager.getAppNameHasDefault(value.packageName, value.packageName)
        // While the scan is running (isSearching) only the placeholder shows; otherwise the used
        // and cleanable byte counts are formatted by FormatUtil.toByteUnit.
        holder.size.text = if (value.isSearching) "计算中…" else
            "已用 ${FormatUtil.toByteUnit(value.usedSpace)}，可清理 ${FormatUtil.toByteUnit(value.enableCleanSpace)}"
        // The listener is set again on each bind, so a recycled row opens the package it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, AppDetailActivity::class.java).putExtra(AppDetailActivity.PACKAGE_NAME, value.packageName))
        }
    }

    /**
     * Finds the three row views once per item view, so binding a recycled row does not search its
     * layout again.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.appStorageItemIcon)
        val name: TextView = itemView.findViewById(R.id.appStorageItemName)
        val size: TextView = itemView.findViewById(R.id.appStorageItemSize)
    }
}
