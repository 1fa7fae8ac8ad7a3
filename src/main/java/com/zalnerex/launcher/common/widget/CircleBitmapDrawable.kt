/*
 * Draws a bitmap clipped to a circle by filling a circle with a paint whose shader is the bitmap,
 * stretched to whatever bounds the drawable is given.
 */
package com.zalnerex.launcher.common.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A bitmap drawn as a circle.
 */
class CircleBitmapDrawable(private val bitmap: Bitmap) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.save()
        canvas.translate(b.left.toFloat(), b.top.toFloat())
        // Scaling the canvas lets the circle be drawn in bitmap pixels: a 200×100 bitmap in
        // 100×100 bounds gets scales 0.5 and 1, so the radius-50 circle at (100, 50) becomes an
        // ellipse 50 wide and 100 tall in the middle.
        canvas.scale(b.width().toFloat() / bitmap.width, b.height().toFloat() / bitmap.height)
        canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, minOf(bitmap.width, bitmap.height) / 2f, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun getIntrinsicHeight(): Int = bitmap.height
}
