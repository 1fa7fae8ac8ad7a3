/*
 * Opens a camera app chosen by Build.MODEL, or fires a generic image-capture intent.
 */
package com.zalnerex.launcher.common.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore

import com.zaze.utils.AppUtil

object CameraUtils {

    val xhCamera = "com.xh.camera"

    val cameraMap = mapOf(
            "SM-P615C" to "com.sec.android.app.camera",
            "SM-P200" to "com.sec.android.app.camera",
            "Lenovo TB-X6C6F" to "com.mediatek.camera"
    )

    fun openSystemCamera(context: Context) {
        // Models missing from cameraMap get null, so the method returns without starting anything.
        val packageName = searchCamera() ?: return
        AppUtil.startApplication(context, packageName, null, true)
    }

    fun searchCamera(): String? {
        return cameraMap[Build.MODEL]
    }

    fun captureBySystem(context: Context) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Bitmap.CompressFormat.JPEG.toString() gives the enum name, so the extra carries the
        // string "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // Any failure to start is silently dropped, such as when no app handles the capture
        // action.
        try {
            // 非 Activity 的 context 启动需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (ignore: Throwable) {

        }
    }

}
