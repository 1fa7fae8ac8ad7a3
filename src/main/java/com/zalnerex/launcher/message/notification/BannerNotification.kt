/*
 * Shows one banner view per notification id inside the top activity's content view and removes it
 * after five seconds, on tap, or on cancel. All view work is posted to the UI thread, and the map
 * of shown views is only touched there. A new banner with an existing id replaces the old view
 * first.
 */
package com.zalnerex.launcher.message.notification

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.data.util.TimeUtils
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.message.R

/**
 * The in-app banner: a notification shown at the top of the current page when system
 * notifications are off, or when it is meant for the banner only.
 */
class BannerNotification private constructor() {
    /**
     * Banner views by notification id, used to replace or remove them.
     */
    private val shown = mutableMapOf<Int, View>()

    fun notify(context: Context, entity: NotificationEntity) {
        ThreadPlugins.runInUIThread(Runnable {
            // With no top activity or no content view, the banner is dropped, not queued.
            val activity = BaseApplication.instance.topActivity ?: return@Runnable
            val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@Runnable
            remove(entity.id)
            val view = LayoutInflater.from(activity).inflate(R.layout.message_notification_layout, root, false)
            view.findViewById<ImageView>(R.id.message_notification_icon)
                .setImageBitmap(entity.smallIconBmp ?: ApplicationManager.getAppIconHasDefault(entity.packageName ?: context.packageName))
            view.findViewById<TextView>(R.id.message_notification_title).text = entity.title
            view.findViewById<TextView>(R.id.message_notification_content).text = entity.content
            view.findViewById<TextView>(R.id.message_notification_arrive_time).text = TimeUtils.formatTime(entity.time)
            view.findViewById<TextView>(R.id.message_notification_count).visibility = View.GONE
            view.setOnClickListener {
                // Sends the tap target, if any, and then removes the banner.
                entity.contentIntent?.send()
                cancel(entity.id)
            }
            root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            shown[entity.id] = view
            // The identity check stops an older timer from removing a newer banner. For example,
            // id 3 shown at 0 s and again at 2 s: the 5 s timer finds the second view and skips,
            // and the 7 s timer removes it.
            ThreadPlugins.runInUIThread(Runnable { if (shown[entity.id] === view) cancel(entity.id) }, SHOW_MILLIS)
        })
    }

    fun cancel(id: Int) {
        ThreadPlugins.runInUIThread(Runnable { remove(id) })
    }

    private fun remove(id: Int) {
        // A view already detached from its parent is just dropped from the map.
        shown.remove(id)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    /**
     * Works over a copy of the ids, so removals cannot change the map while the loop walks it.
     */
    fun cancelAll() = shown.keys.toList().forEach { cancel(it) }

    companion object {
        private const val SHOW_MILLIS = 5000L
        private val instance = BannerNotification()

        @JvmStatic
        fun getInstance() = instance
    }
}
