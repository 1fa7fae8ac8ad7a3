/*
 * Looks up the gallery app for the current Build.MODEL in galleryMap and starts it; models that
 * are not listed get null.
 */
package com.zalnerex.launcher.common.util

import android.content.Context
import android.os.Build

import com.zaze.utils.AppUtil

object GalleryUtils {

    val xhGallery = "com.xh.photo"

    val galleryMap = mapOf(
            "SM-P615C" to "com.sec.android.gallery3d",
            "SM-P200" to "com.sec.android.gallery3d",
            "Lenovo TB-X6C6F" to "com.android.gallery3d"
    )

    /** 打开系统相册 */
    fun openSystemGallery(context: Context) {
        // An unlisted model returns here without launching anything, using the same lookup that
        // searchGallery exposes.
        val packageName = galleryMap[Build.MODEL] ?: return
        AppUtil.startApplication(context, packageName, null, true)
    }

    /**
     * 查找相册
     */
    fun searchGallery(): String? {
        return galleryMap[Build.MODEL]
    }
}
