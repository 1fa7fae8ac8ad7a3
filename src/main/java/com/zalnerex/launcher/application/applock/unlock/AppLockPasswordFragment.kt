/*
 * Drives the UnlockView password pad: each completed entry goes to
 * AppLockPasswordViewModel.inputFinish, and the model's hint, error and status are mirrored back
 * onto the view. Status 1 prepares verification and status 2 prepares setting a new password,
 * which also clears the stored first input. The forget-password link reports an event and, when a
 * session is logged in, opens the find-password page through the host activity.
 */
package com.zalnerex.launcher.application.applock.unlock

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.applock.findpassword.VerifyFindPasswordAnswerActivity
import com.zalnerex.launcher.common.base.AbsFragment
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.bury.BuryDetail
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.data.util.ext.set

class AppLockPasswordFragment : AbsFragment() {

    private lateinit var viewModel: AppLockPasswordViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_app_lock, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
    }

    fun initView() {
        requireView().findViewById<UnlockView>(R.id.unlockView)
            .setPasswordInputListener(object : UnlockView.OnInputListener {
                // Starting to type again clears any earlier error.
                override fun onStartInput(now: String) {
                    viewModel.errorText.set("")
                }

                // The pad is cleared after every submission so the next entry starts empty,
                // whatever inputFinish decided.
                override fun onFinishInput(password: String) {
                    viewModel.inputFinish(password)
                    requireView().findViewById<UnlockView>(R.id.unlockView).clearPassword()
                }
            })
        requireView().findViewById<UnlockView>(R.id.unlockView)
            .setOnForgetPasswordClickListener { toFindPasswordActivity() }
    }

    private fun toFindPasswordActivity() {
        forgetPasswordBury()
        if (SessionData.isLogin()) {
            // Launched on the activity rather than the fragment, so the START_FIND_PASSWORD_PAGE
            // result reaches AppLockPasswordActivity.onActivityResult, which switches to setting a
            // password.
            activity?.startActivityForResult(
                Intent(context, VerifyFindPasswordAnswerActivity::class.java),
                AppLockPasswordActivity.START_FIND_PASSWORD_PAGE
            )
        } else {
            showToast(R.string.app_current_not_login_please_login)
        }
    }

    private fun forgetPasswordBury() {
        // Only objective types 2 and 5 report a forget-password click; other types report nothing.
        if (viewModel.objectiveType == 2) {
            BuryDetail.onClick("10028")
        } else if (viewModel.objectiveType == 5) {
            BuryDetail.onClick("10037")
        }
    }

    private fun initViewModel() {
        viewModel = obtainViewModel(this, AppLockPasswordViewModel::class.java)
        viewModel.hintText.observe(this) {
            requireView().findViewById<UnlockView>(R.id.unlockView).setHintText(it)
        }
        viewModel.errorText.observe(this) {
            requireView().findViewById<UnlockView>(R.id.unlockView).setErrorText(it)
        }
        // Values other than 1 and 2 leave the view unchanged.
        viewModel.currentStatus.observe(this) {
            if (it == 1) {
                verifyPasswordStatus()
            } else if (it == 2) {
                setPasswordStatus()
            }
        }
    }

    private fun verifyPasswordStatus() {
        // The forget-password link is shown while verifying only for types 2 and 5; every other
        // type hides it.
        if (viewModel.objectiveType == 2) {
            requireView().findViewById<UnlockView>(R.id.unlockView).showForgetPassword()
        } else if (viewModel.objectiveType == 5) {
            requireView().findViewById<UnlockView>(R.id.unlockView).showForgetPassword()
        } else {
            requireView().findViewById<UnlockView>(R.id.unlockView).hideForgetPassword()
        }
        requireView().findViewById<UnlockView>(R.id.unlockView).clearPassword()
        requireView().findViewById<UnlockView>(R.id.unlockView).setHintText("输入解锁密码")
        requireView().findViewById<UnlockView>(R.id.unlockView).setErrorText("")
    }

    private fun setPasswordStatus() {
        requireView().findViewById<UnlockView>(R.id.unlockView).hideForgetPassword()
        requireView().findViewById<UnlockView>(R.id.unlockView).clearPassword()
        requireView().findViewById<UnlockView>(R.id.unlockView).setHintText("设置解锁密码")
        requireView().findViewById<UnlockView>(R.id.unlockView).setErrorText("")
        // Resetting firstInput makes a back press in this state count as a first-time set in the
        // activity's quitBury, since isFirstSet checks for an empty firstInput.
        viewModel.firstInput = null
    }

}
