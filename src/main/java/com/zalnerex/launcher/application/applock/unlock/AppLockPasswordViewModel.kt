package com.zalnerex.launcher.application.applock.unlock

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent
import com.zalnerex.launcher.data.util.ext.get
import com.zalnerex.launcher.data.util.ext.set

/**
 * The PIN page's states: 1 verifies the PIN, 2 sets one (entered twice). The objective type says
 * what the page is for: 1 set a PIN after the user was verified, 2 verify (or set, when none is
 * set) for the caller, 3 change the PIN, 4 verify for the caller.
 */
class AppLockPasswordViewModel(application: Application) : AbsAndroidViewModel(application) {
    var objectiveType = -1
    val currentStatus = MutableLiveData<Int>()
    val hintText = MutableLiveData<String>()
    val errorText = MutableLiveData<String>()
    val isFinish = SingleLiveEvent<Unit>()

    /** The first of the two entries while a PIN is set. */
    var firstInput: String? = null

    private val model get() = ModelFactory.appLockModel

    fun initStatus() {
        currentStatus.set(
            when (objectiveType) {
                1 -> 2
                4 -> 1
                else -> if (model.isHadAppLock()) 1 else 2
            }
        )
    }

    fun inputFinish(password: String) {
        if (currentStatus.get() == 1) {
            when {
                !model.verifyAppLockPassword(password) -> errorText.set("密码错误，请重新输入")
                objectiveType == 3 -> currentStatus.set(2)
                else -> isFinish.set(Unit)
            }
            return
        }
        val first = firstInput
        when {
            first == null -> {
                firstInput = password
                hintText.set("再次输入解锁密码")
            }
            first == password -> {
                model.settingAppLockPassword(password)
                isFinish.set(Unit)
            }
            else -> {
                firstInput = null
                hintText.set("设置解锁密码")
                errorText.set("两次输入的密码不一致，请重新设置")
            }
        }
    }
}
