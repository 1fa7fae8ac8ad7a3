/*
 * Runs a debug screen with three parts: a two-column grid of entries fed by
 * DebugViewModel.debugData, a scrolling log view bound to a DebugLog, and an error view that a
 * check box shows or hides. The view model also sends events that open an activation-code dialog
 * or start a login through ModelFactory.loginSdkModel. init sets up all views and LiveData
 * observers before it starts viewModel.initDebug on a background coroutine, so results arriving
 * later are already observed. onDestroy unbinds the log and then calls DownloadManager.start().
 */
package com.zalnerex.launcher.debug

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.R
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.download.DownloadManager
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.widget.verify.ActivationCodeDialog
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DebugActivity : AbsActivity() {
    private var adapter: DebugAdapter? = null
    private lateinit var viewModel: DebugViewModel
    /**
     * Holds the log TextView from bind in init until unBind in onDestroy.
     */
    private val debugLog = DebugLog()

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.debug_act)
        // 日志
        debugLog.bind(findViewById<TextView>(R.id.debugLogContent))
        // ScrollingMovementMethod lets these plain TextViews scroll long content without a
        // ScrollView around them.
        findViewById<TextView>(R.id.debugLogContent).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.debugErrorContent).movementMethod = ScrollingMovementMethod.getInstance()

        viewModel = obtainViewModel(DebugViewModel::class.java)
            .apply {
                debugData.observe(this@DebugActivity) {
                    // The adapter and grid layout are built once, on the first emission; later
                    // emissions only replace dataList, so the RecyclerView keeps the same adapter.
                    if (adapter != null) {
                        adapter?.dataList = it
                    } else {
                        adapter = DebugAdapter(this@DebugActivity, it)
                        findViewById<RecyclerView>(R.id.debugRecyclerView).layoutManager =
                            GridLayoutManager(this@DebugActivity, 2)
                        findViewById<RecyclerView>(R.id.debugRecyclerView).adapter = adapter
                    }
                }
                // Each emission opens a new dialog; the emitted value itself is not used.
                activationCodeDialog.observe(this@DebugActivity) {
                    ActivationCodeDialog().show(supportFragmentManager)
                }
                developWuchuang.observe(this@DebugActivity) {
                    // On callback the returned code and state are shown in a long toast through
                    // the application context.
                    ModelFactory.loginSdkModel.toLoginTY(this@DebugActivity) { code, state ->
                        Toast.makeText(
                            XhApplication.mContext,
                            "登录成功,code=$code,state=$state",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

        findViewById<Button>(R.id.debugClearBtn).setOnClickListener {
            debugLog.clear()
        }
        findViewById<CheckBox>(R.id.debugErrorLogBtn).setOnCheckedChangeListener { _, b ->
            if (b) {
                findViewById<TextView>(R.id.debugErrorContent).visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike GONE, keeps the error view's space in the layout while it is
                // hidden.
                findViewById<TextView>(R.id.debugErrorContent).visibility = View.INVISIBLE
            }
        }
        // The coroutine belongs to lifecycleScope, so it is cancelled when the activity is
        // destroyed; Dispatchers.Default keeps initDebug off the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            viewModel.initDebug()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        debugLog.unBind()
        // Called after super.onDestroy and after the log is unbound, each time this screen is
        // destroyed.
        DownloadManager.start()
    }
}
