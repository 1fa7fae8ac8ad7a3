package com.zalnerex.launcher.component.ext

import android.content.res.Resources
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Visible when [show], gone otherwise.
 */
fun View.showView(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

@JvmName("onViewClick")
fun onClick(view: View, action: (View) -> Unit) = view.onClick(action)

/**
 * This many dp in pixels on this screen.
 */
fun Float.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Int.dp2px(): Int = toFloat().dp2px()
