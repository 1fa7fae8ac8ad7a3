package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.AppNotification

/**
 * The app notifications kept for the status bar and the banner.
 */
interface NotificationModel {
    fun getNoRead(packageName: String?): List<AppNotification>
    fun getLatelyAppNotification(): AppNotification?
    fun saveNotification(notification: AppNotification)
    fun markRead(id: Long)
}
