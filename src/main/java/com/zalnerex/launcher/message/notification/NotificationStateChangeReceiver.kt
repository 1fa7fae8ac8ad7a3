/*
 * Handles taps and removals of status-bar notifications made with its own PendingIntents. Either
 * action marks the stored notification read on an IO thread. A tap also opens the launcher's own
 * launch activity.
 */
package com.zalnerex.launcher.message.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins

/**
 * A tap on a notification, or its removal, marks the kept notification read.
 */
class NotificationStateChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing id reads as -1, and so does an intent built for a null id; both are ignored.
        val id = intent.getLongExtra(EXTRA_ID, -1)
        if (id < 0) return
        // Not waited for: the app may start before the row is marked read.
        ThreadPlugins.runInIoThread { ModelFactory.notificationModel.markRead(id) }
        if (intent.action == ACTION_CLICK) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
    }

    companion object {
        private const val ACTION_CLICK = "com.zalnerex.launcher.notification.CLICK"
        private const val ACTION_DELETE = "com.zalnerex.launcher.notification.DELETE"
        private const val EXTRA_ID = "id"

        /**
         * The request code is the id, and the action separates tap from delete. With
         * FLAG_UPDATE_CURRENT, a later call with the same action and id reuses the PendingIntent
         * and replaces its extras. Null ids all share request code 0.
         */
        private fun create(context: Context, action: String, id: Long?): PendingIntent =
            PendingIntent.getBroadcast(
                context, id?.toInt() ?: 0,
                Intent(action).setClass(context, NotificationStateChangeReceiver::class.java).putExtra(EXTRA_ID, id ?: -1L),
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        fun createContentIntent(context: Context, id: Long?) = create(context, ACTION_CLICK, id)
        fun createDeleteIntent(context: Context, id: Long?) = create(context, ACTION_DELETE, id)
    }
}
