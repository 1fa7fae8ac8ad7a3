/*
 * Collects touch strokes into one path drawn with a round black 8-pixel stroke. It records whether
 * anything was drawn and renders itself into a bitmap on request.
 */
package com.zalnerex.launcher.user.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A pad to write one character on by hand; its strokes can be taken as a picture.
 */
class HandwritingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
    }

    var hasStrokes = false
        private set

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // moveTo starts a new sub-path, so separate strokes are not joined.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                // A tap alone also counts, since ACTION_UP adds a line to the same point.
                hasStrokes = true
            }
        }
        invalidate()
        // Returning true keeps the move and up events coming after the down event.
        return true
    }

    /**
     * Each size is raised to at least 1 because createBitmap rejects zero, which is the size
     * before layout.
     */
    fun toBitmap(): Bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        .also { draw(Canvas(it)) }
}
