/*
 * Drives the bind screen for a WeChat login. initExtras copies the auth code, head image URL and
 * nickname from the starting intent, sendMobileCode posts the phone to the SMS-code endpoint, and
 * login sends a bind request through AccountRepository. Results reach the screen only through
 * LiveData and SingleLiveEvent fields: messages, startReqMobileCode, showVerifyDeviceDialog and
 * finish. Both requests are subscribed with observers given compositeDisposable, and login wraps
 * its request in showProgress and hideProgress.
 */
package com.zalnerex.launcher.user.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.entity.WeChatBindRequest
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent
import com.zalnerex.launcher.data.util.ext.action
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import com.zalnerex.launcher.user.data.AccountRepository
import com.zalnerex.launcher.common.data.entity.Account
import org.json.JSONObject

/**
 * Binds a WeChat login that has no account yet to one, by account and password or by phone and
 * SMS code, then signs in.
 */
class WeChatLoginBindModel(application: Application) : AbsAndroidViewModel(application) {
    private val accountRepository = AccountRepository()
    /**
     * The SMS-code request sits in an anonymous data source, not the repository; its URL is url()
     * plus the path, and its JSON body holds only the phone.
     */
    private val remote = object : BaseRemoteDataSource() {
        fun sendSmsCode(phone: String) = requestWithRestfulByRx(
            LRequest.Builder().url(url() + "/api/v1/pub/platform/sms/code")
                .post(LRequestBody.create(JSONObject().put("phone", phone))).build()
        )
    }

    /** The WeChat login's auth code the bind is for. */
    var authCode: String? = null
        /**
         * Only initExtras writes it, and it stays null when the intent has no such extra.
         */
        private set
    val headImgUrl = MutableLiveData<String>()
    val nickName = MutableLiveData<String>()
    val startReqMobileCode = SingleLiveEvent<Unit>()
    val showVerifyDeviceDialog = SingleLiveEvent<Unit>()

    fun initExtras(intent: Intent) {
        authCode = intent.getStringExtra(EXTRA_AUTH_CODE)
        // A missing extra leaves the LiveData without a value instead of setting null, so
        // observers are not called for it.
        intent.getStringExtra(EXTRA_HEAD_IMG_URL)?.let { headImgUrl.value = it }
        intent.getStringExtra(EXTRA_NICK_NAME)?.let { nickName.value = it }
    }

    fun sendMobileCode(phone: String) {
        remote.sendSmsCode(phone).subscribeOn(ThreadPlugins.requestScheduler())
            .subscribe(object : MyObserver<LResponse>(compositeDisposable) {
                override fun onNext(t: LResponse) {
                    // On a failed answer the server's msg is shown and startReqMobileCode does not
                    // fire; postValue is used because nothing here moves the answer to the main
                    // thread.
                    if (t.isSuccessful()) startReqMobileCode.action() else showMessage.postValue(t.msg)
                }
            })
    }

    fun login(request: WeChatBindRequest) {
        // doFinally runs after success, error or disposal, so every path closes the progress
        // opened here.
        showProgress("登录中")
        accountRepository.reqWeChatAppBindLogin(request)
            .subscribeOn(ThreadPlugins.requestScheduler())
            .doFinally { hideProgress() }
            .subscribe(object : MyObserver<Account>(compositeDisposable) {
                override fun onNext(t: Account) {
                    showMessage.postValue("绑定成功")
                    finish.action()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Only a ResponseException with code 40301 opens the device dialog; any other
                    // code, or any other exception type, shows e.message instead.
                    if (e is ResponseException && e.code == CODE_DEVICE_NOT_ACTIVATED) {
                        showVerifyDeviceDialog.action()
                    } else {
                        showMessage.postValue(e.message)
                    }
                }
            })
    }

    /**
     * A return from the activation page: nothing to redo here, the user binds again.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) showMessage.postValue("请重新绑定")
    }

    companion object {
        const val EXTRA_AUTH_CODE = "authCode"
        const val EXTRA_HEAD_IMG_URL = "headImgUrl"
        const val EXTRA_NICK_NAME = "nickName"
        /** The server's answer for a device that is not activated. */
        const val CODE_DEVICE_NOT_ACTIVATED = 40301
    }
}
