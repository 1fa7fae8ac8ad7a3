/*
 * Binds each AppLockBean to a list row that shows a rounded app icon, the app name, a
 * minimum-version hint and a lock switch. Tapping the switch unlocks the app at once. Before
 * locking, it reads the installed versionCode from PackageManager and compares it with the bean's
 * minimum, and shows a dialog if the app is missing or too old. Each successful tap updates the
 * shared app lock model, changes the bean's isLock in place and rebinds that row. A tracking event
 * records whether each lock attempt passed the check.
 */
package com.zalnerex.launcher.application.applock.locklist

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.util.DialogUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.bury.BuryDetail

import kotlin.math.min

class AppLockListAdapter(context: Context, data: MutableCollection<AppLockBean>) :
    BaseRecyclerAdapter<AppLockBean, AppLockListAdapter.AppLockListViewHolder>(context, data) {
    override fun getViewLayoutId(): Int {
        return R.layout.item_lock_list
    }

    override fun createViewHolder(convertView: View): AppLockListViewHolder {
        return AppLockListViewHolder(convertView)
    }

    /**
     * @description 根据当前应用的VersionCode和最小可锁应用的VersionCode,判断当前应用是否可以进行加锁,返回值为true表示可加锁,false表示不可加锁
     * @params appVersionCode:当前应用的VersionCode
     * @params minCanLockVersion:最小可锁应用的VersionCode
     */
    private fun verifyVersionCode(appVersionCode: Int, minCanLockVersion: Int): Boolean {
        when {
            // -1 is what getVersionCode returns for a package that is not installed, so this case
            // is checked before the version comparison.
            appVersionCode == -1 -> {
                DialogUtil.showNoCallBackDialog(context, "应用暂未安装")
                return false
            }
            // Example: installed 120 with minimum 150 gives false, and 150 or higher gives true.
            appVersionCode < minCanLockVersion -> {
                DialogUtil.showNoCallBackDialog(context, "当前应用版本暂不支持应用锁")
                return false
            }
            else -> return true
        }
    }

    /**
     * @description 根据当前应用的包名获取其versionCode
     */
    private fun getVersionCode(packageName: String): Int {
        // Stays -1 when the lookup throws NameNotFoundException, and verifyVersionCode reads that
        // as not installed.
        var versionCode = -1
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                packageName, 0
            )
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    /**
     * Returns a new bitmap with corners rounded to one fifth of the shorter side and a light grey
     * 2 px border; a null icon gives null.
     */
    private fun roundCrop(source: Bitmap?): Bitmap? {
        if (source == null) {
            return null
        }
        val width = source.width
        val height = source.height
        // Example: a 100x80 icon gets a 16 px corner radius, because integer division drops any
        // fraction.
        val roundPx: Int = min(width, height) / 5
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.apply {
            isFilterBitmap = true
            // The CLAMP shader fills only the rounded rectangle with source pixels, so the cut
            // corners stay transparent in the ARGB_8888 output.
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        // The 1 px inset keeps the 2 px stroke, which is centred on the edge, inside the bitmap.
        val rect = RectF(1f, 1f, width - 1f, height - 1f)
        canvas.drawRoundRect(rect, roundPx.toFloat(), roundPx.toFloat(), paint)
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.apply {
            color = Color.parseColor("#EEEEEE")
            strokeWidth = 2f
            style = Paint.Style.STROKE
        }
        canvas.drawRoundRect(rect, roundPx.toFloat(), roundPx.toFloat(), borderPaint)
        return output
    }

    override fun onBindView(holder: AppLockListViewHolder, value: AppLockBean, position: Int) {
        value.packageName.let {
            holder.ivAppIcon.setImageBitmap(roundCrop(ApplicationManager.getAppIconHasDefault(it)))
        }

        // A null isLock is treated as unlocked.
        holder.ivAppLockSwitch.isSelected = value.isLock == true
        holder.tvAppName.text = value.appName
        holder.tvVersionHint.text = "仅${value.minCanLockVersionName}及以上版本支持该功能"
        // The listener captures value and position from this bind and is replaced on every rebind.
        holder.ivAppLockSwitch.setOnClickListener {
            if (value.isLock == true) {
                // Unlocking skips the version check.
                ModelFactory.appLockModel.removeAppLockList(value.packageName.orEmpty())
                value.isLock = false
                notifyItemChanged(position)
            } else {
                // A null minimum becomes Int.MAX_VALUE, so the app passes only if its installed
                // versionCode is Int.MAX_VALUE.
                if (verifyVersionCode(
                        getVersionCode(value.packageName.orEmpty()),
                        value.minCanLockVersion ?: Int.MAX_VALUE
                    )
                ) {
                    // The tracking event gets 1 for an accepted lock and 0 for a rejected one.
                    BuryDetail.lockApp(1)
                    ModelFactory.appLockModel.addAppLockList(value.packageName.orEmpty())
                    value.isLock = true
                    notifyItemChanged(position)
                } else {
                    BuryDetail.lockApp(0)
                }
            }
            // Sets the switch right away so the tap shows its result; after a rejected lock it
            // stays unselected.
            holder.ivAppLockSwitch.isSelected = value.isLock == true
        }
    }

    /**
     * Looks up the four row views once per holder, so binding does not search the layout again.
     */
    class AppLockListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAppIcon: ImageView = itemView.findViewById(R.id.ivAppIcon)
        val tvAppName: TextView = itemView.findViewById(R.id.tvAppName)
        val tvVersionHint: TextView = itemView.findViewById(R.id.tvVersionHint)
        val ivAppLockSwitch: ImageView = itemView.findViewById(R.id.ivAppLockSwitch)
    }
}
