/*
 * Holds the fields of one notification for the status bar or the banner, filled by a Builder. The
 * Builder's copy methods take the shared fields from a stored AppNotification or an
 * XhNotification, and the chained setters add the banner flag, package and intents. The icons and
 * defaults are left mutable so they can be set after build. Auto-cancel is always true, and
 * ongoing is always false.
 */
package com.zalnerex.launcher.message.notification

import android.app.Notification
import android.app.PendingIntent
import android.graphics.Bitmap
import com.zalnerex.launcher.R
import com.zalnerex.launcher.common.data.entity.AppNotification
import com.zalnerex.provider.utils.notification.XhNotification

/**
 * What one notification shows, in the status bar or the banner, and where its taps go.
 */
class NotificationEntity private constructor(builder: Builder) {
    val id: Int = builder.id
    val packageName: String? = builder.packageName
    val title: String? = builder.title
    val content: String? = builder.content
    val time: Long = builder.time
    /**
     * Always 0 from this Builder, since no setter changes it.
     */
    val count: Long = builder.count
    val iconUrl: String? = builder.iconUrl
    /**
     * Not set by the Builder; the banner uses smallIconBmp when it is not null.
     */
    var largeIcon: Bitmap? = null
    var smallIcon: Int = R.mipmap.ic_launcher
    var smallIconBmp: Bitmap? = null
    var defaults: Int = Notification.DEFAULT_ALL
    val autoCancel: Boolean = true
    val ongoing: Boolean = false
    val onlyBanner: Boolean = builder.onlyBanner
    val contentIntent: PendingIntent? = builder.contentIntent
    val deleteIntent: PendingIntent? = builder.deleteIntent

    /** Something to show: a title or a content. */
    val isEffective: Boolean get() = !title.isNullOrEmpty() || !content.isNullOrEmpty()

    override fun toString() = "NotificationEntity($id, $packageName, $title)"

    class Builder {
        /**
         * Defaults apply to anything a copy or setter leaves unset. The time is taken when the
         * Builder is created.
         */
        internal var id = 0
        internal var packageName: String? = null
        internal var title: String? = null
        internal var content: String? = null
        internal var time = System.currentTimeMillis()
        internal var count = 0L
        internal var iconUrl: String? = null
        internal var onlyBanner = false
        internal var contentIntent: PendingIntent? = null
        internal var deleteIntent: PendingIntent? = null

        /**
         * A stored notification without a key gets id 0. iconUrl is left as it was.
         */
        fun copy(notification: AppNotification) = apply {
            id = notification.id?.toInt() ?: 0
            packageName = notification.packageName
            title = notification.title
            content = notification.content
            time = notification.createTime
        }

        /**
         * Overwrites the package, so packageName() must be called after a copy if it should win.
         */
        fun copy(notification: XhNotification) = apply {
            id = notification.id
            packageName = notification.packageName
            title = notification.title
            content = notification.content
            time = notification.time
            iconUrl = notification.iconUrl
        }

        fun onlyBanner(onlyBanner: Boolean) = apply { this.onlyBanner = onlyBanner }
        fun packageName(packageName: String?) = apply { this.packageName = packageName }
        fun contentIntent(intent: PendingIntent?) = apply { contentIntent = intent }
        fun deleteIntent(intent: PendingIntent?) = apply { deleteIntent = intent }
        fun build() = NotificationEntity(this)
    }
}
