/*
 * Shows AppCard rows in a RecyclerView, each with an icon, a name and a download-progress overlay
 * driven by AppProgressHandler. onBindView reads the package's current update detail, draws its
 * status and progress, and wires the click and long-click callbacks held by the card. While
 * binding, it records each package's position in positionMap, so notify can later refresh only
 * that row by package name. Icons come from the card's bitmap or ApplicationManager, or are loaded
 * by Glide when the card carries a URL.
 */
package com.zalnerex.launcher.qiwang

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.zalnerex.launcher.application.util.AppProgressHandler
import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.ext.visible
import com.zalnerex.launcher.data.cache.IconCache
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.home.AppUpdateHost
import com.zaze.utils.BmpUtil

class QiwangAppAdapter(context: Context, data: MutableList<AppCard>? = null) : BaseRecyclerAdapter<AppCard, QiwangAppAdapter.CloudBoxAppHolder>(context, data) {

    /**
     * Looks up the three child views once per holder, so binding does not search the view tree
     * again.
     */
    class CloudBoxAppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appCardUpdateHost = itemView.findViewById<AppUpdateHost>(R.id.appCardUpdateHost)
        val appCardLogoIv = itemView.findViewById<ImageView>(R.id.appCardLogoIv)
        val appCardNameTv = itemView.findViewById<TextView>(R.id.appCardNameTv)
    }

    /**
     * Holds the position where each package was last bound; a later bind of the same package
     * overwrites it, and nothing in this class removes entries.
     */
    private val positionMap: HashMap<String, Int> = HashMap()
    override fun getViewLayoutId(): Int {
        return R.layout.qiwang_app_card_item
    }

    /**
     * Created once and shared by every row's progress view.
     */
    private val progressBitmap: Bitmap = IconCache.makeIconBitmap(ColorDrawable(Color.TRANSPARENT), 40)
    private val downloadProgressColor: Int = Color.parseColor("#FFFFFF")
    private val downloadBgColor: Int = Color.parseColor("#aa666666")

    override fun createViewHolder(convertView: View): CloudBoxAppHolder {
        return CloudBoxAppHolder(convertView)
    }

    override fun onBindView(holder: CloudBoxAppHolder, value: AppCard, position: Int) {
        holder.appCardUpdateHost.run {
            // Set again on every bind because holders are recycled across rows.
            this.appCardProgressView.setProgressColor(downloadProgressColor)
            this.appCardProgressView.setDefaultColor(downloadBgColor)
            this.appCardProgressView.setImageBitmap(progressBitmap)
        }

        setIcon(holder.appCardLogoIv, value)
        holder.appCardNameTv.text = value.appName

        val packageName = value.packageName
        positionMap[packageName] = position

        val hostView = holder.appCardUpdateHost
        hostView.setProgressEnable(true)
        hostView.visible()

        // The status and progress shown are only as fresh as the last bind, so a row changes when
        // notify rebinds it.
        val updateDetail = AppProgressHandler.getUpdateDetail(packageName)
        val updateStatus = updateDetail.updateStatus
        holder.appCardUpdateHost.onProgress(value.downloadUrl, updateStatus, updateDetail.progress)

        // The long-press check uses the status from this bind, whereas the click handler below
        // reads the status again at the moment of the tap.
        val canLongClickApps = updateDetail.canLongClickApps()
        holder.itemView.setOnLongClickListener {
            if (canLongClickApps) {
                value.onLongClick(value)
            }
            // Returns true in both cases, so the long press is consumed even when the callback is
            // skipped.
            true
        }

        holder.itemView.onClick {
            value.onClick(it, value, AppProgressHandler.getUpdateDetail(packageName).updateStatus)
        }
    }

    fun setIcon(view: ImageView,
                appCard: AppCard, listener: RequestListener<String, Bitmap>? = null) {
        val iconUrl = appCard.appIconUrl
        var appIcon = appCard.appIcon
        // With no bitmap on the card, ApplicationManager's icon for the package is used, and that
        // icon is also Glide's error image below.
        if (appIcon == null) {
            appIcon = ApplicationManager.getAppIconHasDefault(appCard.packageName)
        }
        if (iconUrl.isNullOrEmpty()) {
            view.setImageBitmap(appIcon)
        } else {
            // Load the remote icon, falling back to the local one on error
            Glide.with(view.context)
                    .load(iconUrl)
                    .asBitmap()
                    .centerCrop()
                    .listener(listener)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(BmpUtil.bitmap2Drawable(view.resources, appIcon))
                    .into(view)
        }
    }

    /**
     * Rebinds the row last bound for packageName; for example, a package bound at position 3
     * triggers notifyItemChanged(3), and onBindView then reads fresh progress.
     */
    fun notify(packageName: String, updateStatus: Int, progress: Int) {
        // A value of -1 means the package has not been bound yet, so no row is refreshed.
        val index: Int = positionMap[packageName] ?: -1
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    private fun canLongClickApps(updateStatus: Int): Boolean {
        return updateStatus == AppProgressHandler.STATUS_INSTALLED
                || updateStatus == AppProgressHandler.STATUS_NORMAL
                || updateStatus == AppProgressHandler.STATUS_WAIT_UPDATE
    }
}
