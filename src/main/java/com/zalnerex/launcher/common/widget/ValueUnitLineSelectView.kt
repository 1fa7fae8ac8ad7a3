/*
 * Holds a list of strings and an index into it; onDraw places each value at spacing steps from the
 * centre. Touch input moves the index only through select, which clamps it, redraws and tells the
 * listener. Drags are turned into whole steps as they happen, and downX is moved by the steps
 * taken so the remainder carries into the next move event.
 */
package com.zalnerex.launcher.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A line of values with the chosen one in the middle, larger, followed by its unit. A drag moves
 * the line by whole values; a tap left or right of the middle moves it by one.
 */
class ValueUnitLineSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnValueChangedListener {
        fun onValueChanged(value: String, currentPos: Int)
    }

    private var values: List<String> = emptyList()
    private var index = 0
    private var unitName = ""
    private var spacing = 120f
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val otherPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnValueChangedListener? = null
    private var downX = 0f
    private var dragged = false

    /**
     * Text size and colour of the middle value and of the others; [centerMarginH] is the space
     * between neighbouring values.
     */
    fun setCenterPaint(center: Pair<Float, Int>, other: Pair<Float, Int>, centerMarginH: Float) {
        centerPaint.textSize = center.first
        centerPaint.color = center.second
        otherPaint.textSize = other.first
        otherPaint.color = other.second
        unitPaint.textSize = other.first * 0.7f
        unitPaint.color = center.second
        // Neighbouring values sit half the given margin apart: centerMarginH = 240 puts them 120
        // px apart.
        spacing = centerMarginH / 2
        invalidate()
    }

    fun setUnitName(name: String) {
        unitName = name
        invalidate()
    }

    /**
     * The values to choose from; the chosen value stays if the new values hold it.
     */
    fun setValues(newValues: List<String>) {
        val current = values.getOrNull(index)
        values = newValues
        // Keeps the same string if it is still present, else clamps the old index into the new
        // list: index 5 with three new values becomes 2, and an empty list gives 0.
        index = newValues.indexOf(current).takeIf { it >= 0 } ?: index.coerceAtMost((newValues.size - 1).coerceAtLeast(0))
        invalidate()
    }

    fun getCenterValue(): String = values.getOrElse(index) { "0" }

    fun setOnValueChangedListener(listener: OnValueChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        // Shifts the baseline so the text's vertical middle lies on the view's middle.
        val cy = height / 2f - (centerPaint.descent() + centerPaint.ascent()) / 2
        values.forEachIndexed { i, value ->
            val x = cx + (i - index) * spacing
            if (i == index) {
                canvas.drawText(value, x, cy, centerPaint)
                // The value is drawn centre-aligned, so half its measured width is its right edge,
                // and the unit starts 8 px past that.
                canvas.drawText(unitName, x + centerPaint.measureText(value) / 2 + 8, cy, unitPaint)
            } else if (x > -spacing && x < width + spacing) {
                canvas.drawText(value, x, cy, otherPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                // With spacing 120, a finger moved 250 px left gives round(2.08) = 2 steps
                // forward, and downX moves by 240 so the 10 px left over counts toward the next
                // step.
                val steps = ((downX - event.x) / spacing).roundToInt()
                if (steps != 0) {
                    dragged = true
                    downX -= steps * spacing
                    select(index + steps)
                }
            }
            // A tap counts only when no step was taken and it lands more than half a spacing from
            // the centre; the side it lands on sets the direction.
            MotionEvent.ACTION_UP -> if (!dragged && abs(event.x - width / 2f) > spacing / 2) {
                select(if (event.x > width / 2f) index + 1 else index - 1)
            }
        }
        return true
    }

    private fun select(position: Int) {
        val target = position.coerceIn(0, (values.size - 1).coerceAtLeast(0))
        // After clamping, a drag past either end gives the current index again, so the listener is
        // not called repeatedly.
        if (target == index || values.isEmpty()) return
        index = target
        invalidate()
        listener?.onValueChanged(values[index], index)
    }
}
