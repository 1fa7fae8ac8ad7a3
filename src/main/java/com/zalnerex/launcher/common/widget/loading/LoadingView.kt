package com.zalnerex.launcher.common.widget.loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * The content of a LoadingDialog: a layout inflated once, a message and an animation.
 */
abstract class LoadingView(context: Context, layoutId: Int) {
    val root: View = LayoutInflater.from(context).inflate(layoutId, null, false)

    init {
        @Suppress("LeakingThis")
        initView(root)
    }

    protected abstract fun initView(root: View)

    abstract fun startAnimation()

    abstract fun stopAnimation()

    abstract fun setText(text: String): LoadingView

    abstract fun setTextColor(colorRes: Int): LoadingView
}
