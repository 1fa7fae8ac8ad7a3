package com.zalnerex.launcher.data.cache

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * Icon bitmaps for the app's lists.
 */
object IconCache {
    /**
     * The drawable drawn on a square bitmap of [size] pixels.
     */
    @JvmStatic
    fun makeIconBitmap(drawable: Drawable, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, size, size)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The image at [url] loaded by Glide at the given size, or null when it can't be had. Blocks,
     * so it runs off the main thread.
     */
    fun loadIconByGlide(url: String, width: Float, height: Float): Bitmap? = try {
        Glide.with(BaseApplication.instance).load(url).asBitmap().into(width.toInt(), height.toInt()).get()
    } catch (e: Exception) {
        null
    }
}
