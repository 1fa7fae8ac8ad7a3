/*
 * Drives the screen where the user sets security questions. requestQuestion publishes three blank
 * entries for the UI to fill. commit checks them and asks for confirmation, then realCommit sends
 * them through UserRepository. On success, replenishFinish uses the flags from setup to choose the
 * next step: route to the modify-password-by-question screen, log out then finish, or just finish.
 * Analytics results are recorded as "0" for a validation failure, "1" for success and "2" for a
 * server error.
 */
package com.zalnerex.launcher.user.security.question

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.UserEntity
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.bury.BuryDetail
import com.zalnerex.launcher.data.util.ext.action
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import com.zalnerex.launcher.router.ZRouter
import com.zalnerex.launcher.user.R
import com.zalnerex.launcher.user.data.AccountRepository
import com.zalnerex.launcher.user.data.UserRepository
import com.zaze.utils.ZCallback

class SecurityQuestionViewModel(application: Application) : AbsAndroidViewModel(application) {

    private val userRepository: UserRepository = UserRepository()
    private val accountRepository = AccountRepository()

    /**
     * This is public and can be changed outside setup. It is read only in replenishFinish.
     */
    var modifyPassword  = false
    private var needToLogin = false
    val questionsData = MutableLiveData<List<SecurityQuestion>>()

    fun setup(modifyPassword: Boolean, needToLogin: Boolean) {
        this.modifyPassword = modifyPassword
        this.needToLogin = needToLogin
    }

    fun requestQuestion() {
        // Exactly three blank entries are created, because realCommit reads indexes 0, 1 and 2.
        val questionList = listOf(SecurityQuestion(),SecurityQuestion(),SecurityQuestion())
        questionsData.set(questionList)
    }

    /**
     * 从字符串数组获取密保问题
     */
    fun getQuestions(): ArrayList<String> {
        val questions = ArrayList<String>()
        // The string-array resource is copied into a new mutable list on every call, so callers
        // can change the result without touching the resource.
        questions.addAll(getApplication<Application>().resources.getStringArray(R.array.security_question))
        return questions
    }

    fun commit(securityQuestions: List<SecurityQuestion>?) {
        val questions = ArrayList<String>()
        val answers = ArrayList<String>()

        securityQuestions?.let {
            it.forEach{
                questions.add(it.question)
                answers.add(it.answer)
            }
        }

        // 校验问题不为空
        questions.forEach {
            // The method returns at the first empty question, so only one message and one "0"
            // event are produced. Answers are checked only once every question is filled.
            if (TextUtils.isEmpty(it)) {
                showMessage.set("问题不能为空")
                BuryDetail.complementedUserInfoSetQuestionResult("0")
                return
            }
        }
        // 校验答案不为空
        answers.forEach {
            if (TextUtils.isEmpty(it)) {
                showMessage.set("答案不能为空")
                BuryDetail.complementedUserInfoSetQuestionResult("0")
                return
            }
        }
        // realCommit runs only from the positive button. The negative button just dismisses the
        // dialog, so the user can edit and call commit again.
        tipDialog.set(DialogProvider.Builder().message("密保问题的答案很重要噢!\n请认真回答并牢记。")
            .positive("已牢记") {
                BuryDetail.onClick("10215")
                realCommit(questions, answers)
            }.negative("再看一下"))
    }

    private fun realCommit(questions: ArrayList<String>, answers: ArrayList<String>) {
        val securityQuestions = arrayListOf<UserEntity.SecurityQuestionsBean>()
        // Only the first three entries are sent. Any extra entries in the lists are ignored.
        securityQuestions.add(UserEntity.SecurityQuestionsBean(questions[0], answers[0]))
        securityQuestions.add(UserEntity.SecurityQuestionsBean(questions[1], answers[1]))
        securityQuestions.add(UserEntity.SecurityQuestionsBean(questions[2], answers[2]))

        val userEntity = UserEntity()
        userEntity.securityQuestions = securityQuestions

        // The progress indicator is hidden only in onError. On success, replenishFinish finishes
        // the screen instead.
        showProgress("")
        userRepository.replenishMessage(userEntity,null,object : ZCallback<String>() {
            override fun onCompleted() {}

            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
                showMessage.set(LResponse.buildErrorMessage("补全用户信息失败", errorMsg, errorCode))
                hideProgress()
                BuryDetail.complementedUserInfoSetQuestionResult("2")
            }

            override fun onNext(result: String) {
                showMessage.set(getString(R.string.tip_replenish_msg_success))
                BuryDetail.complementedUserInfoSetQuestionResult("1")
                replenishFinish()
            }

        })
    }

    /**
     * 补全完之后操作
     */
    fun replenishFinish() {
        if (modifyPassword) { // 需要修改密码
            // 跳转到通过密保问题修改密码
            val postcard = ZRouter.build("/user/password/modifyByQuestion")
            val bundle = Bundle()
            bundle.putString("account", SessionData.getAccountName())
            postcard.extras = bundle
            // The postcard is published before finish fires, so the observer can navigate before
            // the screen closes.
            this.postcard.set(postcard)
            finish.action()
        } else {

            if (needToLogin) { // 退出登录后重新登录
                // doFinally finishes the screen whether the logout succeeds or fails.
                accountRepository.userLogout()
                    .doFinally {
                        finish.action()
                    }
                    .subscribe(MyObserver(compositeDisposable))
            } else {
                finish.action()
            }
        }
    }
}
