/*
 * Switches between its inflated children and a centred text view by toggling visibility, without
 * removing any view.
 */
package com.zalnerex.launcher.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows its content, or an empty-state text in its place.
 */
class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val emptyView = TextView(context).apply {
        text = "暂无数据"
        gravity = Gravity.CENTER
        textSize = 16f
        visibility = GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Added after inflation so it is the last child and draws over the content; it is added
        // only here, and content() skips it by identity.
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun content(): List<View> = (0 until childCount).map { getChildAt(it) }.filter { it !== emptyView }

    fun showEmptyView() {
        content().forEach { it.visibility = GONE }
        emptyView.visibility = VISIBLE
    }

    fun showContentView() {
        // All other children are shown together, so a child hidden on purpose becomes visible
        // again here.
        content().forEach { it.visibility = VISIBLE }
        emptyView.visibility = GONE
    }
}
