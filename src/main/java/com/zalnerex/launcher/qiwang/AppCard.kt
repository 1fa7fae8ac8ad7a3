/*
 * Wraps an AppInfo with an optional icon bitmap, an optional icon URL and the click callbacks the
 * adapter invokes for one row.
 */
package com.zalnerex.launcher.qiwang

import android.graphics.Bitmap
import android.view.View

import com.zalnerex.launcher.common.data.entity.AppInfo

class AppCard(val appInfo: AppInfo,
              var appIcon: Bitmap? = null,
              val appIconUrl: String? = null,
              val onClick: (View, AppCard, Int) -> Unit,
              val onLongClick: (AppCard) -> Unit = {}) {

    // These copy appInfo's values once, when the card is constructed.
    val packageName = appInfo.packageName
    val id = appInfo.id
    val appName = appInfo.appName
    val downloadUrl = appInfo.downloadUrl

}
