/*
 * Shows a storage overview screen. It binds its views to AppStorageViewModel's live data, starts
 * AppStorageService when a scan is needed, and forwards clicks to clear all data, clear files left
 * by uninstalled apps or expand the list. It registers on EventBus in init and unregisters in
 * onDestroy, reloading storage detail on the main thread whenever a StorageEvent arrives. The
 * first loads run at the end of init, after every observer is attached.
 */
package com.zalnerex.launcher.application.storage

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import kotlinx.android.synthetic.main.app_storage_act.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppStorageActivity : AbsActivity() {
    private lateinit var viewModel: AppStorageViewModel
    private var adapter: AppStorageAdapter? = null
    // Whether this page has shown a clear running, so only its end shows the completion toast
    private var clearing = false

    override fun statusBarColor(): Int {
        return R.color.transparent
    }
    /**
     * False keeps the list collapsed to five entries; the show-more control toggles it.
     */
    private var showAll = false
    override fun init(savedInstanceState: Bundle?) {

        setContentView(R.layout.app_storage_act)
        window.decorView.setBackgroundColor(Color.parseColor("#F5F9FB"))

        // Registered before the first load, so a StorageEvent posted after a clear or scan reloads
        // the detail.
        EventBus.getDefault().register(this)
        viewModel = obtainViewModel(AppStorageViewModel::class.java)
        viewModel.dataLoading.observe(this, Observer {
            // Changes in both loading and clearing re-check enableClear, since it depends on each
            // of them.
            appStorageClearAll.isEnabled = viewModel.enableClear()
        })
        viewModel.isClearing.observe(this, Observer {
            appStorageClearAll.isEnabled = viewModel.enableClear()
            // Any non-true value ends a clear this page showed: it hides the progress dialog and
            // shows the completion toast. A false replayed to a new page shows nothing.
            if (it == true) {
                clearing = true
                progress("正在清理，请稍后···")
            } else if (clearing) {
                clearing = false
                progress(false)
                showToast("清理完成")
            }
        })
        viewModel.needScan.observe(this, Observer {
            if (it == true) {
                // Only a true value starts the scan service; false or null does nothing.
                startService(Intent(this, AppStorageService::class.java))
            }
        })
        viewModel.spaceUsedMessage.observe(this, Observer {
            appStorageDescribe.text = it
        })

        viewModel.spaceUsedPercent.observe(this, Observer {
            appStorageUsedProgress.progress = it ?: 0
        })

        viewModel.progressColor.observe(this, Observer {
            if (it != null) {
                // progressTintList exists only from API 21, so older devices keep the default
                // progress color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appStorageUsedProgress.progressTintList = ColorStateList.valueOf(it)
                }
            }
        })

        viewModel.appStorageListData.observe(this, Observer {
            setDatas()
        })
        appStorageClearAll.setOnClickListener {
            viewModel.clearAllData()
        }

        viewModel.showNoMoreClearDataError.observe(this, Observer {
            // Any emission reveals the tip, whatever its value, and nothing here hides it again.
            appStorageUsedTip.visibility = View.VISIBLE
        })

        viewModel.unloadedAppsSize.observe(this, Observer {
            tvOtherSize.text = it
        })
        viewModel.screenShotsSize.observe(this,  Observer {
            tvScreenShot.text = it
        })

        onClick(tvShowMore){
            // Flips between expanded and collapsed, updates the label and selected state, then
            // rebuilds the shown list.
            showAll = !showAll
            tvShowMore.setSelected(showAll)
            if(showAll){
                tvShowMore.text = "收起"
            }else{
                tvShowMore.text = "查看更多"
            }
            setDatas()
        }

        onClick(tvClearOther){
            viewModel.clearUninstallAppFile()
        }
        viewModel.loadStorageDetail()
        viewModel.computeOtherFileSize()
    }

    // Shows only the first five entries unless the list is expanded
    private fun setDatas() {
        var datas = viewModel.appStorageListData.value
        // For example, eight entries collapsed show entries 0 to 4. With five or fewer, or when
        // expanded, the whole list is used. subList gives a view of the LiveData's list, not a
        // copy.
        if(!showAll && datas != null && datas.size > 5){
            datas = datas.subList(0,5)
        }
        // The adapter and layout manager are created on the first call only. Later calls pass the
        // new list to the existing adapter.
        if (adapter != null) {
            adapter?.setDataList(datas)
        } else {
            adapter = AppStorageAdapter(this, datas)
            appStorageListView.layoutManager = LinearLayoutManager(this)
            appStorageListView.adapter = adapter
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStorageEvent(event: StorageEvent) {
        viewModel.loadStorageDetail()
    }
}
