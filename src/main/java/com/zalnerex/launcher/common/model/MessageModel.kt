package com.zalnerex.launcher.common.model

import android.content.Context

import androidx.lifecycle.LiveData

import com.zalnerex.launcher.common.data.entity.DayWords
import com.zalnerex.launcher.common.data.entity.DayWordsHistory
import com.zalnerex.launcher.common.data.entity.MessageEntity

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Unread counts come two ways: getMessageRedCount as a SharedFlow and getNoReadMessagesCount as a
 * plain Int. getBeAboutToExpireMessage returns a non-null MessageEntity, so an implementation must
 * produce one even when nothing is near expiry. reqDayWordsHistory defaults to sort "date,desc"
 * and size 14, while reqDayWordsFavorites defaults to an empty sort and size 14. page has no
 * default, so every call must pass it, and year too for history.
 */
interface MessageModel {


    /**
     * 初始化消息推送所需的数据
     */
    fun initializePushMessage(force: Boolean)

    /**
     * 仅仅获取消息总数
     */
    fun getMessageRedCount(): SharedFlow<Int>

    /**
     * 获取启动时要弹出的消息。启动优先弹出未读、未过期的，若无则弹出优先第一条（后台已经按时间倒序）未过期即可
     */
    fun getLatelyMessage(): MessageEntity?

    /**
     * 获取mdm启动时优先弹出未读消息
     */
    fun getShowMessage(): LiveData<MessageEntity?>

    /**
     * 获取本地消息用于显示在tip上
     *@param count 消息数量
     */
    fun getSortedMessageList(count: Int): List<MessageEntity>

    /**
     * 注册clientId
     *@param clientId 通道id
     */
    fun registerClient(clientId: String?)

    /**
     * 获取所有的数据
     */
    fun getAllMessages(): List<MessageEntity>

    /**
     * 获取快要过期的数据
     * @param onlyUnread 是否为未读数据，true为未读，false为所有的数据
     */
    fun getBeAboutToExpireMessage(onlyUnread: Boolean): MessageEntity

    /**
     * 获取未读的数据
     */
    fun getUnreadMessages(): List<MessageEntity>

    /**
     * 保存消息
     * @param message 消息实体
     */
    fun saveMessage(message: MessageEntity)

    /**
     * 保存消息
     * @param list 消息实体列表
     */
    fun batchSaveMessages(list: List<MessageEntity>)

    /**
     * 更新消息及消息读取状态
     * @param list 消息实体列表
     */
    fun batchDeleteMessages(list: List<MessageEntity>)

    /**
     * 删除过去的数据
     * @return List<过去的消息>
     */
    fun deleteExpireMessages(): List<MessageEntity>

    /**
     * 获取未读消息总数
     */
    fun getNoReadMessagesCount(): Int


    /**
     * 删除消息
     * @param messageId 消息id
     */
    fun deleteMessage(messageId: String)

    /**
     * The result is nullable, so callers must handle having no stored daily word. reqDayWords
     * below fetches one as a Flow instead.
     */
    fun getLatelyDayWord(): DayWords?

    /**
     * 获取每天学一学的每日一句
     * @return Flow<DayWords>
     */
    fun reqDayWords(): Flow<DayWords>

    /**
     * 每日一句收藏操作 新增删除
     * @return Flow<DayWords>
     */
    fun reqDayWordsCollection(historyId: Long): Flow<DayWords>

    /**
     * 每日一句历史收藏 删除
     * @return Flow<DayWords>
     */
    fun reqDayWordsDeleteCollection(collectionId: Long): Flow<DayWords>

    /**
     * 每日一句历史记录
     * @param year  年份
     * @param sort  排序 desc
     * @param page  页码
     * @param size  数量
     */
    fun reqDayWordsHistory(
        year: Int,
        sort: String = "date,desc",
        page: Int,
        size: Int = 14
    ): Flow<DayWordsHistory>

    /**
     * 每日一句收藏列表
     * @param sort  排序
     * @param page  页码
     * @param size  数量
     */
    fun reqDayWordsFavorites(
        sort: String = "",
        page: Int,
        size: Int = 14
    ): Flow<DayWordsHistory>

    /**
     * 从服务器请求相关的数据并进行逻辑处理
     * @param showNotification 是否显示通知
     */
    fun reqRemoteMessageList(showNotification: Boolean = true): Observable<List<MessageEntity>>

    /**
     * 备份消息数据
     */
    fun backupLocalMessageReadStatus()

    /**
     * 获取备份的已读消息的id
     * @return list, 备份的消息已读id
     */
    fun readLocalBackupMessageReadStatus(): List<String>

    /**
     * 消息界面处理完成删除备份
     */
    fun deleteBackup()

    /**
     * 保存推送sdk的ClientId，ClientId跟随应用上报，与clientId相同不更新，不同了上报给服务端
     */
    fun saveClientId(clientId: String)

    /**
     * 从本地获取ClientId
     *
     * @return ClientId
     */
    fun getClientId(): String

    /**
     * 从本地获取message
     */
    fun queryMessage(messageId: String): MessageEntity?

    /**
     * 显示通知消息
     *
     * @return Observable<Unit>
     */
    fun showNoReadNotification(context: Context): Observable<Unit>

    /**
     * 提示框显示消息
     */
    fun showMessage(context: Context, messageEntity: MessageEntity?)

    /**
     * 清除已展示的消息
     */
    fun clearShownMessage()

}
