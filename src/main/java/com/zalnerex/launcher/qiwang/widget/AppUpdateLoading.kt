/*
 * A loading view for app updates, inflated from its own layout, that shows a message and a
 * progress bar. initView must run before any setter, since it binds the lateinit fields those
 * setters use. The text setters return the view so calls can be chained. progress drives both the
 * bar's value and whether the bar is shown.
 */
package com.zalnerex.launcher.qiwang.widget

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.zalnerex.launcher.common.widget.loading.LoadingView
import com.zalnerex.launcher.qiwang.R

class AppUpdateLoading(context: Context) : LoadingView(context, R.layout.app_update_loading_layout) {
    private lateinit var loadingMessage:TextView
    private lateinit var loadingAnimation : Animation
    private lateinit var progressBar: ProgressBar

    override fun initView(root: View) {
        loadingMessage = root.findViewById(R.id.app_update_loading_message)
        progressBar = root.findViewById(R.id.app_update_progress)
        loadingAnimation = AnimationUtils.loadAnimation(root.context, R.anim.rotate)
    }

    override fun startAnimation() {
    }


    override fun stopAnimation() {
    }


    override fun setText(text:String): AppUpdateLoading {
        loadingMessage.text = text
        return this
    }

    override fun setTextColor(colorRes: Int) : AppUpdateLoading {
        loadingMessage.setTextColor(colorRes)
        return this
    }

    /**
     * 100 fades the bar out and then hides it; any other value shows the bar again. The bar's
     * progress is set to newProgress in both cases, and this is returned for chaining.
     */
    fun progress(newProgress: Int) : AppUpdateLoading{
        if(newProgress == 100) {
            val anim = AlphaAnimation(1f,0f)
            anim.duration = 500
            anim.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // An AlphaAnimation without fillAfter restores full opacity when it ends, so
                    // the bar is set to GONE here to keep it hidden after the fade.
                    progressBar.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            progressBar.startAnimation(anim)
        } else {
            // This brings the bar back if an earlier call with 100 hid it, for example when a new
            // update starts at 0.
            progressBar.visibility = View.VISIBLE
        }
        // This runs in both branches, so at 100 the bar shows full progress while it fades out.
        progressBar.progress = newProgress
        return this
    }
}
