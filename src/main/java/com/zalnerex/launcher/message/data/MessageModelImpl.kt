/*
 * Serves the launcher's messages from the greenDAO table, newest first by create time, and keeps
 * the unread count flow current. Every write that changes the table ends in notifyCount. Messages
 * with a positive expiry time that has passed are hidden by unexpired() and removed by
 * deleteExpireMessages. Preferences hold comma-joined id lists (shown messages, the read backup)
 * and the push client id, with the id last registered beside it. A remote fetch merges the server
 * list with local read state, raises notifications for new unread messages, and then replaces the
 * table.
 */
package com.zalnerex.launcher.message.data

import android.app.AlertDialog
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.zalnerex.greendao.MessageEntityDao
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.data.entity.AppNotification
import com.zalnerex.launcher.common.data.entity.DayWords
import com.zalnerex.launcher.common.data.entity.DayWordsHistory
import com.zalnerex.launcher.common.data.entity.MessageEntity
import com.zalnerex.launcher.common.model.MessageModel
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.db.BaseLocalDataSource
import com.zalnerex.launcher.data.util.SharePreferencesUtil
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.ext.getGson
import com.zalnerex.launcher.message.notification.NotificationUtil
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map

/**
 * Messages kept in greenDAO and fetched from the message server, the push client id, the read
 * state backup that outlives a clear of the app's data, and the daily words.
 */
class MessageModelImpl : BaseLocalDataSource(), MessageModel {
    private val remote = MessageRemoteDataSource()
    /**
     * Replay of one gives a late collector the last count. The extra slot lets tryEmit, which
     * cannot suspend, store a count even while a collector is still behind.
     */
    private val redCount = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 1)
    private val showMessage = MutableLiveData<MessageEntity?>()

    private fun dao() = getDaoSession().messageEntityDao

    /**
     * The count is recomputed from the database on the calling thread, so it reflects the write
     * that came just before.
     */
    private fun notifyCount() {
        redCount.tryEmit(getNoReadMessagesCount())
    }

    /**
     * An expiry of zero or less means the message never expires. With now = 1000: expiry 0 is
     * kept, 500 is dropped and 2000 is kept.
     */
    private fun unexpired(list: List<MessageEntity>): List<MessageEntity> {
        val now = System.currentTimeMillis()
        return list.filter { it.expireTime <= 0 || it.expireTime > now }
    }

    /**
     * An empty preference splits to one empty string, which the filter drops, giving an empty set.
     */
    private fun shownIds(): Set<String> = SharePreferencesUtil.get(KEY_SHOWN, "").split(',').filter { it.isNotEmpty() }.toSet()

    /**
     * Registers when forced, or when the id last registered differs from the current one.
     * registerClient ignores an empty id.
     */
    override fun initializePushMessage(force: Boolean) {
        if (force || SharePreferencesUtil.get(KEY_REGISTERED, "") != getClientId()) {
            registerClient(getClientId())
        }
    }

    /**
     * The first call starts a count load on an IO thread and returns at once. Collectors get the
     * value when it is emitted.
     */
    override fun getMessageRedCount(): SharedFlow<Int> {
        if (redCount.replayCache.isEmpty()) {
            ThreadPlugins.runInIoThread { notifyCount() }
        }
        return redCount
    }

    /**
     * The newest unexpired unread message, otherwise the newest unexpired message, otherwise null.
     */
    override fun getLatelyMessage(): MessageEntity? {
        val list = unexpired(getAllMessages())
        return list.firstOrNull { !it.isRead } ?: list.firstOrNull()
    }

    /**
     * postValue is asynchronous, so observers get the value after this returns. Null is posted
     * when every unread message has already been shown.
     */
    override fun getShowMessage(): LiveData<MessageEntity?> {
        val shown = shownIds()
        showMessage.postValue(unexpired(getUnreadMessages()).firstOrNull { it.messageId !in shown })
        return showMessage
    }

    override fun getSortedMessageList(count: Int): List<MessageEntity> = unexpired(getAllMessages()).take(count)

    /**
     * The id is stored as registered only on success, so a later initializePushMessage tries again
     * after a failure.
     */
    override fun registerClient(clientId: String?) {
        if (clientId.isNullOrEmpty()) return
        ThreadPlugins.runInIoThread {
            if (remote.registerClient(clientId).isSucc) {
                SharePreferencesUtil.put(KEY_REGISTERED, clientId)
            }
        }
    }

    override fun getAllMessages(): List<MessageEntity> =
        dao().queryBuilder().orderDesc(MessageEntityDao.Properties.CreateTime).list()

    /**
     * Only messages with a future positive expiry count; the earliest one wins. With none, an
     * empty MessageEntity comes back, not null.
     */
    override fun getBeAboutToExpireMessage(onlyUnread: Boolean): MessageEntity {
        val list = unexpired(if (onlyUnread) getUnreadMessages() else getAllMessages()).filter { it.expireTime > 0 }
        return list.minByOrNull { it.expireTime } ?: MessageEntity()
    }

    override fun getUnreadMessages(): List<MessageEntity> = dao().queryBuilder()
        .where(MessageEntityDao.Properties.IsRead.eq(false))
        .orderDesc(MessageEntityDao.Properties.CreateTime).list()

    override fun saveMessage(message: MessageEntity) = batchSaveMessages(listOf(message))

    /**
     * Taking the existing row id for the same messageId makes insertOrReplace update that row
     * instead of adding a duplicate. The whole batch is one transaction.
     */
    override fun batchSaveMessages(list: List<MessageEntity>) {
        getDaoSession().runInTx {
            list.forEach { message ->
                message.id = queryMessage(message.messageId)?.id
                dao().insertOrReplace(message)
            }
        }
        notifyCount()
    }

    /**
     * Rows are looked up by messageId, so the entities passed in need no row id. Unknown ids are
     * skipped.
     */
    override fun batchDeleteMessages(list: List<MessageEntity>) {
        list.forEach { message -> queryMessage(message.messageId)?.let { dao().delete(it) } }
        notifyCount()
    }

    override fun deleteExpireMessages(): List<MessageEntity> {
        val now = System.currentTimeMillis()
        // The range 1..now takes positive expiries that have been reached. With now = 1000,
        // expiries 0 and 1001 stay and 1000 goes.
        val expired = getAllMessages().filter { it.expireTime in 1..now }
        dao().deleteInTx(expired)
        notifyCount()
        return expired
    }

    override fun getNoReadMessagesCount(): Int = unexpired(getUnreadMessages()).size

    override fun deleteMessage(messageId: String) {
        queryMessage(messageId)?.let { dao().delete(it) }
        notifyCount()
    }

    /**
     * The JSON cached by the last successful reqDayWords, or null when none has been cached.
     */
    override fun getLatelyDayWord(): DayWords? =
        SharePreferencesUtil.get(KEY_DAY_WORD, "").takeIf { it.isNotEmpty() }?.let { getGson().fromJson(it, DayWords::class.java) }

    override fun reqDayWords(): Flow<DayWords> = remote.reqDayWords().map {
        // The raw body is cached before parsing, so getLatelyDayWord can serve it later.
        SharePreferencesUtil.put(KEY_DAY_WORD, it.responseBody)
        getGson().fromJson(it.responseBody, DayWords::class.java)
    }

    /**
     * Collection results are parsed but not cached.
     */
    override fun reqDayWordsCollection(historyId: Long): Flow<DayWords> =
        remote.reqDayWordsCollection(historyId).map { getGson().fromJson(it.responseBody, DayWords::class.java) }

    override fun reqDayWordsDeleteCollection(collectionId: Long): Flow<DayWords> =
        remote.reqDayWordsDeleteCollection(collectionId).map { getGson().fromJson(it.responseBody, DayWords::class.java) }

    override fun reqDayWordsHistory(year: Int, sort: String, page: Int, size: Int): Flow<DayWordsHistory> =
        remote.reqDayWordsHistory(year, sort, page, size).map { getGson().fromJson(it.responseBody, DayWordsHistory::class.java) }

    override fun reqDayWordsFavorites(sort: String, page: Int, size: Int): Flow<DayWordsHistory> =
        remote.reqDayWordsFavorites(sort, page, size).map { getGson().fromJson(it.responseBody, DayWordsHistory::class.java) }

    /**
     * Server messages replace the kept ones; a message read here, or read before the backup,
     * stays read. New unread messages become notifications, shown when [showNotification].
     */
    override fun reqRemoteMessageList(showNotification: Boolean): Observable<List<MessageEntity>> =
        Observable.fromCallable {
            val response = remote.reqMessages()
            // Surfaces as the Observable's error, and the table stays untouched.
            if (!response.isSucc) throw IllegalStateException(response.msg)
            val list: List<MessageEntity> = getGson().fromJson(response.responseBody, object : TypeToken<List<MessageEntity>>() {}.type)
            // Read ids come from both the table and the backup, so read state survives a data
            // clear followed by restoreBackup-free refetch.
            val read = getAllMessages().filter { it.isRead }.map { it.messageId }.toSet() + readLocalBackupMessageReadStatus()
            // Taken before the table is replaced; a message is new when its id is not in this set.
            val known = getAllMessages().map { it.messageId }.toSet()
            list.forEach { if (it.messageId in read) it.isRead = true }
            unexpired(list).filter { !it.isRead && it.messageId !in known }.forEach {
                ModelFactory.notificationModel.saveNotification(
                    AppNotification(null, BaseApplication.instance.packageName, it.title, it.content, false, it.createTime))
            }
            // The table is emptied and refilled in one transaction. Local messages missing from
            // the server list are therefore gone.
            getDaoSession().runInTx {
                dao().deleteAll()
                dao().insertInTx(list)
            }
            // Also emits the new unread count.
            deleteExpireMessages()
            // Blocks this worker until the notification has been shown.
            if (showNotification) showNoReadNotification(BaseApplication.instance).blockingSubscribe()
            // Returns what was stored, newest first, with expired messages already removed.
            getAllMessages()
        }.subscribeOn(ThreadPlugins.requestScheduler())

    override fun backupLocalMessageReadStatus() {
        val read = getAllMessages().filter { it.isRead }.map { it.messageId }
        // Comma-joined, which readLocalBackupMessageReadStatus splits again. An empty list stores
        // an empty string.
        SharePreferencesUtil.put(KEY_BACKUP, read.joinToString(","))
        MyLog.i(TAG, "backup read messages: ${read.size}")
    }

    override fun readLocalBackupMessageReadStatus(): List<String> =
        SharePreferencesUtil.get(KEY_BACKUP, "").split(',').filter { it.isNotEmpty() }

    override fun deleteBackup() = SharePreferencesUtil.put(KEY_BACKUP, "")

    /**
     * Registers only when the id actually changes.
     */
    override fun saveClientId(clientId: String) {
        if (clientId != getClientId()) {
            SharePreferencesUtil.put(KEY_CLIENT_ID, clientId)
            registerClient(clientId)
        }
    }

    override fun getClientId(): String = SharePreferencesUtil.get(KEY_CLIENT_ID, "")

    /**
     * Expects at most one row per messageId, which batchSaveMessages keeps by reusing ids.
     */
    override fun queryMessage(messageId: String): MessageEntity? =
        dao().queryBuilder().where(MessageEntityDao.Properties.MessageId.eq(messageId)).unique()

    override fun showNoReadNotification(context: Context): Observable<Unit> =
        NotificationUtil.showNoReadNotification(context).map { }

    /**
     * A null message is ignored. The message id is recorded as shown so getShowMessage skips it.
     * Saving the message as read also refreshes the unread count.
     */
    override fun showMessage(context: Context, messageEntity: MessageEntity?) {
        messageEntity ?: return
        AlertDialog.Builder(context).setTitle(messageEntity.title).setMessage(messageEntity.content)
            .setPositiveButton(android.R.string.ok, null).show()
        SharePreferencesUtil.put(KEY_SHOWN, (shownIds() + messageEntity.messageId).joinToString(","))
        messageEntity.isRead = true
        saveMessage(messageEntity)
    }

    override fun clearShownMessage() = SharePreferencesUtil.put(KEY_SHOWN, "")

    /**
     * Preference keys; KEY_SHOWN and KEY_BACKUP hold comma-joined message ids.
     */
    companion object {
        private const val TAG = "[Lc]::message"
        private const val KEY_SHOWN = "message_shown_ids"
        private const val KEY_BACKUP = "message_read_backup"
        private const val KEY_CLIENT_ID = "message_client_id"
        private const val KEY_REGISTERED = "message_client_registered"
        private const val KEY_DAY_WORD = "message_day_word"
    }
}
