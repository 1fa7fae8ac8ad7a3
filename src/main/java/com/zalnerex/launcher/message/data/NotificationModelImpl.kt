/*
 * Stores app notifications in greenDAO and answers queries for unread ones, newest first by create
 * time, optionally limited to one package. Marking read loads the row by key and updates it in
 * place.
 */
package com.zalnerex.launcher.message.data

import com.zalnerex.greendao.AppNotificationDao
import com.zalnerex.launcher.common.data.entity.AppNotification
import com.zalnerex.launcher.common.model.NotificationModel
import com.zalnerex.launcher.data.db.BaseLocalDataSource

/**
 * The notifications kept in greenDAO, newest first.
 */
class NotificationModelImpl : BaseLocalDataSource(), NotificationModel {
    private fun dao() = getDaoSession().appNotificationDao

    override fun getNoRead(packageName: String?): List<AppNotification> {
        val query = dao().queryBuilder().where(AppNotificationDao.Properties.IsRead.eq(false))
        // A null package leaves the query unfiltered, covering every package.
        if (packageName != null) query.where(AppNotificationDao.Properties.PackageName.eq(packageName))
        return query.orderDesc(AppNotificationDao.Properties.CreateTime).list()
    }

    /**
     * The newest unread notification from any package, or null when there is none.
     */
    override fun getLatelyAppNotification(): AppNotification? = getNoRead(null).firstOrNull()

    override fun saveNotification(notification: AppNotification) {
        // A row whose key matches an existing one replaces it.
        dao().insertOrReplace(notification)
    }

    override fun markRead(id: Long) {
        // A missing id is ignored.
        dao().load(id)?.let {
            it.isRead = true
            dao().update(it)
        }
    }
}
