/*
 * Holds the state the user center screen observes: an unread message count bridged from the
 * message model into LiveData, plus MutableLiveData holders for the content list, unbind prompts,
 * dialog and error events, nickname with role, and theme. The note and archive beans are plain
 * mutable fields, so changing them notifies no observer.
 */
package com.zalnerex.launcher.user.center

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData

import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.UserCenterConfig
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.user.utils.UserCenterItem

class UserCenterViewModel(application: Application) : AbsAndroidViewModel(application) {

    var userNoticeContent: UserCenterConfig.NoteBean? = null
    var userGrowthRecord: UserCenterConfig.ArchiveBean? = null

    /**
     * asLiveData collects the model's flow only while this LiveData has an active observer.
     */
    val messageRedCount: LiveData<Int> = ModelFactory.messageModel.getMessageRedCount().asLiveData()

    val contentItemsData = MutableLiveData<List<UserCenterItem>>()
    val showUnBindPhone = MutableLiveData<String>()
    val showUnBindWeChat = MutableLiveData<String>()
    val dismissDialogEvent = MutableLiveData<String>()
    val showErrorToDialogEvent = MutableLiveData<String>()
    val userNicknameAndRole = MutableLiveData<String>()
    val themeData = MutableLiveData<Int>()

    fun loadData() {

    }

    private fun loadContentItem() {

    }

    fun logout() {

    }

    fun unBindWeChat(password: String) {

    }


    fun unBindPhone(password: String) {

    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {

    }


    /**
     * The request codes are distinct so each returned activity result can be matched to the
     * request that started it.
     */
    companion object {
        private const val WE_CHAT_BIND_CODE = 1002
        private const val CHANGE_PHONE_CODE = 1003
        private const val VERIFY_APP_LOCK_PASSWORD_REQUEST_CODE =
            1001
        private const val EMPTY_ITEM_HEIGHT = 16 //空白
    }
}
