package com.zalnerex.launcher.data.cache

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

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
}
