/*
 * Hosts the app-lock password page: it reads an objective type (1 to 4) from the launching intent
 * into AppLockPasswordViewModel, retitles the page from the model's status (1 verify, 2 set), and
 * picks how to leave when the model signals finish. Screen-off events, back presses and the
 * find-password result each act on the pair of objective type and status. The EventBus
 * registration made in init is removed in onDestroy.
 */
package com.zalnerex.launcher.application.applock.unlock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.applock.locklist.AppLockListActivity
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.event.ScreenOffEvent
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.bury.BuryDetail
import com.zalnerex.launcher.data.util.ext.get
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.data.util.ext.set
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppLockPasswordActivity : AbsActivity() {

    private lateinit var viewModel: AppLockPasswordViewModel

    override fun statusBarColor(): Int {
        return R.color.white
    }

    /**
     * initViewModel must run first because analysisIntent writes viewModel.objectiveType, and
     * reading a lateinit before it is assigned throws; the later steps still run after
     * analysisIntent calls finish().
     */
    override fun init(savedInstanceState: Bundle?) {
        initViewModel()
        analysisIntent()
        setContentView(R.layout.activity_app_lock_password)
        EventBus.getDefault().register(this)
        initView()
        initStatus()
    }

    private fun initStatus() {
        viewModel.initStatus()
    }

    fun initView() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onBackPressed() }
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
    }

    private fun analysisIntent() {
        val intExtra = intent.getIntExtra("type", -1)
        // A missing extra gives the default -1, which fails this range check and closes the page
        // with a log and a toast.
        if (intExtra in 1..4) {
            viewModel.objectiveType = intExtra
        } else {
            MyLog.e(TAG, "缺少必要参数!")
            showToast("缺少必要参数！")
            finish()
        }
    }

    private fun initViewModel() {
        viewModel = obtainViewModel(this, AppLockPasswordViewModel::class.java)
        // Any emission of isFinish, whatever its value, triggers flowSuccess.
        viewModel.isFinish.observe(this) { flowSuccess() }
        viewModel.currentStatus.observe(this) {
            if (it == 1) {
                findViewById<TextView>(R.id.tvTitle).text = "校验密码"
            } else if (it == 2) {
                findViewById<TextView>(R.id.tvTitle).text = "设置密码"
            }
        }
    }

    private fun flowSuccess() {
        // Type 1 replaces this page with the lock list, types 2 and 4 return RESULT_OK, and type 3
        // closes without setting a result; other values leave the page open.
        when (viewModel.objectiveType) {
            1 -> {
                startActivity(Intent(this, AppLockListActivity::class.java))
                finish()
            }
            2 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            3 -> {
                finish()
            }
            4 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun screenOff(evt: ScreenOffEvent) {
        // Type 1 closes on every screen off, types 2 and 3 close only while setting a password
        // (status 2), and type 5 drops back from setting to verifying instead.
        when (viewModel.objectiveType) {
            1 -> finish()
            2,
            3 ->
                if (viewModel.currentStatus.get() == 2) finish()
            5 ->
                if (viewModel.currentStatus.get() == 2)
                    viewModel.currentStatus.set(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A null status becomes 0, which matches no branch in quitBury, so nothing is reported;
     * isFirstSet is true while firstInput is null or empty.
     */
    override fun onBackPressed() {
        quitBury(
            viewModel.objectiveType,
            viewModel.currentStatus.get() ?: 0,
            TextUtils.isEmpty(viewModel.firstInput)
        )
        super.onBackPressed()
    }

    // Reports leaving the page for the given objective type and current status
    private fun quitBury(type: Int, status: Int, isFirstSet: Boolean) {
        // Example: type 2, status 2 with no first input reports 10031, and 10033 once a first
        // input is stored; type 4 reports only in status 1.
        when (type) {

            1 -> {
                if (status == 2) {
                    if (isFirstSet) BuryDetail.onClick("10058")
                    else BuryDetail.onClick("10061")
                }
            }

            2 -> {
                if (status == 1) BuryDetail.onClick("10052")
                else if (status == 2) {
                    if (isFirstSet) BuryDetail.onClick("10031")
                    else BuryDetail.onClick("10033")
                }
            }

            3 -> {
                if (status == 1) {
                    BuryDetail.onClick("10042")
                } else if (status == 2) {
                    if (isFirstSet) {
                        BuryDetail.onClick("10043")
                    } else {
                        BuryDetail.onClick("10045")
                    }
                }
            }

            4 -> {
                if (status == 1) {
                    BuryDetail.onClick("10050")
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AppLockPasswordFragment starts the find-password page through this activity, so its
        // result lands here; success switches to setting a new password.
        if (requestCode == START_FIND_PASSWORD_PAGE && resultCode == Activity.RESULT_OK) {
            viewModel.currentStatus.set(2)
        }
    }

    companion object {

        private const val TAG = "[Lc]::App"

        const val START_FIND_PASSWORD_PAGE = 10001
    }

}
