package com.zalnerex.launcher.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.zalnerex.launcher.application.util.AppProgressHandler

/**
 * The overlay on an app card: the download or install progress as a filling pie, and a word for
 * a card that needs a tap to download, update or retry.
 */
class AppUpdateHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Draws its image with a pie over it: [progress] percent in the progress colour, the rest
     * in the default colour.
     */
    class ProgressView(context: Context) : AppCompatImageView(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val oval = RectF()
        private var progressColor = Color.WHITE
        private var defaultColor = Color.GRAY
        var progress = 0
            set(value) {
                field = value.coerceIn(0, 100)
                invalidate()
            }

        fun setProgressColor(color: Int) {
            progressColor = color
            invalidate()
        }

        fun setDefaultColor(color: Int) {
            defaultColor = color
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            oval.set(0f, 0f, width.toFloat(), height.toFloat())
            paint.color = defaultColor
            canvas.drawRect(oval, paint)
            paint.color = progressColor
            canvas.drawArc(oval, -90f, 360f * progress / 100, true, paint)
        }
    }

    val appCardProgressView = ProgressView(context)
    private val statusTv = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#cc1565c0"))
        gravity = Gravity.CENTER
        textSize = 12f
    }
    private var progressEnable = false

    init {
        addView(appCardProgressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(statusTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setProgressEnable(enable: Boolean) {
        progressEnable = enable
    }

    /**
     * Shows the card's state: the pie while it downloads or installs, a word when a tap is needed.
     */
    fun onProgress(@Suppress("UNUSED_PARAMETER") url: String?, updateStatus: Int, progress: Int) {
        val busy = updateStatus == AppProgressHandler.STATUS_DOWNLOADING || updateStatus == AppProgressHandler.STATUS_INSTALLING
        appCardProgressView.visibility = if (progressEnable && busy) VISIBLE else GONE
        appCardProgressView.progress = progress
        val word = when (updateStatus) {
            AppProgressHandler.STATUS_NOT_INSTALLED -> "下载"
            AppProgressHandler.STATUS_NEED_UPDATE -> "更新"
            AppProgressHandler.STATUS_DOWNLOAD_FAILED, AppProgressHandler.STATUS_INSTALL_FAILED -> "重试"
            AppProgressHandler.STATUS_INSTALLING -> "安装中"
            else -> null
        }
        statusTv.text = word
        statusTv.visibility = if (word == null) GONE else VISIBLE
    }
}
