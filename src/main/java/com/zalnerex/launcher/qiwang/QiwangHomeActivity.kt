/*
 * Home screen that shows a horizontal list of apps from QiwangViewModel, lets the user refresh it,
 * shows a progress dialog for the platform's own update, and hides a debug entry behind a tap
 * sequence. init binds the layout and wires the observers. afterPermissionGranted registers for
 * package progress callbacks and EventBus events, then starts loading. onDestroy undoes those
 * registrations. The fields canShow, debugNum and debugStart are shared by the device-info result
 * callback and the version label's listener, and together they track the debug sequence.
 */
package com.zalnerex.launcher.qiwang

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zalnerex.launcher.application.util.AppProgressHandler
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.Configuration
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.common.event.LogoutEvent
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.widget.loading.LoadingDialog
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.ext.gone
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.data.util.LauncherUtil
import com.zalnerex.launcher.data.util.OnKeyDownHelper
import com.zalnerex.launcher.data.util.ext.myViewModels
import com.zalnerex.launcher.data.util.ext.obtainViewModelFactory
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.qiwang.databinding.ActivityQiwangHomeBinding
import com.zalnerex.launcher.qiwang.widget.AppUpdateLoading
import com.zalnerex.launcher.router.ZRouter
import com.zalnerex.launcher.user.device.DeviceInfoActivity
import com.zalnerex.launcher.user.utils.LogoWidget
import com.zalnerex.launcher.widget.AppOperateWindow
import com.zalnerex.launcher.reminder.CheckUpdateReminderCenter
import com.zalnerex.launcher.reminder.NetworkReminderCenter
import com.zalnerex.system.mdm.ZTYLoginStatus
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QiwangHomeActivity : AbsActivity(), AppProgressHandler.AppProgressCallback {

    private val viewModel by myViewModels<QiwangViewModel> { obtainViewModelFactory() }
    lateinit var dataBinding: ActivityQiwangHomeBinding
    private val appUpdateLoading by lazy { AppUpdateLoading(this) }
    private val appUpdateDialog by lazy { LoadingDialog(this, appUpdateLoading) }
    private var adapter: QiwangAppAdapter? = null
    /**
     * Set by the first trigger of the label's second listener callback. While it is true, each
     * return from DeviceInfoActivity raises debugNum.
     */
    private var canShow = false
    @Volatile
    private var debugNum = 0
    private var debugStart = 0L
    @Volatile
    private var debugSwitch = false
    /**
     * Registered at construction, because the Activity Result API requires registration before the
     * activity is started. The callback ignores the returned result and only counts returns while
     * canShow is set.
     */
    private val reqDeviceResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch {
                if (canShow) {
                    debugNum++
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the login status is already true when the base class
        // performs its own setup.
        ZTYLoginStatus.updateZTYLoginStatus(true)
        super.onCreate(savedInstanceState)
        BaseApplication.instance.finishActivityWithoutSelf(this)
    }

    override fun afterPermissionGranted() {
        super.afterPermissionGranted()
        AppProgressHandler.register(this)
        EventBus.getDefault().register(this)
        // Loading waits until the lifecycle is RESUMED and suspends while the activity is not
        // resumed.
        lifecycleScope.launchWhenResumed {
            viewModel.load()
        }
        ModelFactory.assistModel.bindAssistService(this.applicationContext)
        NetworkReminderCenter.start()
        CheckUpdateReminderCenter.checkSystemUpdate(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qiwang_home)
        dataBinding.lifecycleOwner = this
        dataBinding.viewModel = viewModel
        if (Permission.isDebugMode()) {
            showDebugMode()
        }
        dataBinding.cloudBoxAppVersionTv.onClick {
            reqDeviceResult.launch(Intent(this@QiwangHomeActivity, DeviceInfoActivity::class.java))
        }
        dataBinding.cloudBoxAppVersionTv.let {
            // The first callback clears data and exits on the file thread, away from the main
            // thread.
            LogoWidget.addClearListener(it, true, {
                ThreadPlugins.runInFileThread {
                    LauncherUtil.clearDataAndExit()
                }
            }, {
                // After the first trigger, 10 device-info visits within 20 s reveal the debug button for 5 s
                if (canShow) {
                    // Example: the first trigger at t=0 sets debugStart. Ten device-info returns
                    // bring debugNum to 10, and a trigger at t=15000 shows the button. A trigger
                    // at t=25000 resets instead. A trigger inside the window with fewer than 10
                    // returns changes nothing.
                    if (debugNum >= 10 && SystemClock.uptimeMillis() - debugStart < 20000) {
                        showDebugMode()
                        // After 5 s the button hides and all counters reset, so the whole sequence
                        // must be repeated.
                        dataBinding.qiwangDebugBtn.postDelayed({
                            dataBinding.qiwangDebugBtn.gone()
                            resetDebug()
                        }, 5000)
                    } else if (SystemClock.uptimeMillis() - debugStart >= 20000) {
                        // The window ran out: the sequence starts over with the next trigger
                        resetDebug()
                    }
                } else {
                    canShow = true
                    debugStart = SystemClock.uptimeMillis()
                }
                MyLog.i("QiwangHomeActivity", "canShow = $canShow debugNum = $debugNum time = ${SystemClock.uptimeMillis() - debugStart}")
            })
        }

        // Every view referenced by the refresh group triggers a forced app request.
        dataBinding.cloudBoxRefreshGroup.referencedIds.forEach { id ->
            findViewById<View>(id).onClick {
                viewModel.requestApps(true)
            }
        }

        adapter = QiwangAppAdapter(this)
        dataBinding.cloudBoxAppRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val defaultItemAnimator = dataBinding.cloudBoxAppRecyclerView.itemAnimator
        // Turning off change animations stops per-item updates from onProgress from playing the
        // cross-fade change animation.
        if (defaultItemAnimator is SimpleItemAnimator) {
            defaultItemAnimator.supportsChangeAnimations = false
        }
        dataBinding.cloudBoxAppRecyclerView.adapter = adapter

        // A null value dismisses the dialog. Any non-null value is truncated by toInt. A value of
        // exactly 100 neither updates nor dismisses the dialog, so it keeps the last percentage
        // until null arrives.
        viewModel.appUpdateProgress.observe(this) {
            if (it != null) {
                val progress = it.toInt()
                if (progress != 100) {
                    appUpdateLoading.progress(progress)
                    appUpdateDialog.setText("启望平台已更新${progress}%").show()
                }
            } else {
                appUpdateDialog.dismiss()
            }
        }
        viewModel.showAppOperateWindowAction.observe(this) {
            AppOperateWindow(this, it).show(window.decorView)
        }

        lifecycleScope.launch {
            // Collection runs in lifecycleScope until the activity is destroyed. Each emission
            // replaces the adapter list, and the refresh group is shown only when the list is null
            // or empty.
            viewModel.devicesNeedInstallApps.collect {
                adapter?.setDataList(it)
                dataBinding.cloudBoxRefreshGroup.showView(it.isNullOrEmpty())
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        ModelFactory.assistModel.unBindAssistService(this.applicationContext)
        EventBus.getDefault().unregister(this)
        AppProgressHandler.unRegister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(event: LogoutEvent) {
    }

    /**
     * Progress for each package is forwarded to the adapter, which handles the matching row.
     */
    override fun onProgress(packageName: String, updateStatus: Int, progress: Int) {
        adapter?.notify(packageName, updateStatus, progress)
    }

    /**
     * The helper decides the return value. The first back press shows a toast, and a second press
     * finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return OnKeyDownHelper.doubleClickBack(keyCode, event, object : OnKeyDownHelper.OnBackCallback {
            override fun onFirstClick() {
                showToast("再按一次退出程序")
            }

            override fun onSecondClick() {
                finish()
            }
        })
    }

    override fun getPermissionsToRequest(): Array<out String> {
        // No runtime permissions are requested by this screen.
        return emptyArray()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isLayoutFullScreen(): Boolean {
        return true
    }

    /**
     * The button shows the current environment description. Tapping it navigates to the config
     * route and closes this screen.
     */
    private fun showDebugMode() {
        dataBinding.qiwangDebugBtn.visibility = View.VISIBLE
        dataBinding.qiwangDebugBtn.text = Configuration.getEnvironmentDesc()
        dataBinding.qiwangDebugBtn.onClick {
            ZRouter.build("/app/config").navigate(this)
            finish()
        }
    }

    /**
     * Clears every field of the debug sequence. debugSwitch is only ever written here, always to
     * false.
     */
    private fun resetDebug() {
        canShow = false
        debugNum = 0
        debugStart = 0
        debugSwitch = false
    }
}
