/*
 * Shows the developer-mode screen as a vertical list of DebugBean entries from DeveloperViewModel.
 * Two further view-model events open the MdmRouter guide view or safe view. init registers the
 * observers and sets the toolbar title and back navigation. It then copies the "token" intent
 * extra into viewModel.mToken before calling load(), so load can read it.
 */
package com.zalnerex.launcher.developer

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.component.R
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.debug.DebugAdapter
import com.zalnerex.launcher.debug.DebugBean
import com.zalnerex.system.mdm.MdmRouter

class DeveloperActivity : AbsActivity() {
    /**
     * Returns a color resource id taken from the component module's R.
     */
    override fun statusBarColor(): Int {
        return R.color.colorPrimary
    }

    private lateinit var viewModel: DeveloperViewModel

    private var adapter: DebugAdapter? = null

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_developer)
        viewModel = obtainViewModel(DeveloperViewModel::class.java).apply {
            dataList.observe(this@DeveloperActivity) {
                showList(it)
            }
            activite.observe(this@DeveloperActivity) {
                // A new MdmRouter is created for every emission; the emitted value is ignored.
                MdmRouter().initGuideView(this@DeveloperActivity)
            }
            skipToMdm.observe(this@DeveloperActivity) {
                MdmRouter().initSafeView(this@DeveloperActivity)
            }
        }

        findViewById<TextView>(R.id.developerToolbarTitle).text = "开发者模式"
        findViewById<Toolbar>(R.id.developerToolbar).apply {
            setupActionBar(this) {
            }
            setNavigationOnClickListener { onBackPressed() }
        }
        // getStringExtra gives null when the extra is missing, so mToken may be null when load
        // runs.
        viewModel.mToken = intent.getStringExtra("token")
        viewModel.load()
    }

    /**
     * Builds the adapter and LinearLayoutManager on the first call only; later calls just swap
     * dataList. A null list is passed on as is.
     */
    private fun showList(dataList: List<DebugBean>?) {
        if (adapter != null) {
            adapter?.dataList = dataList
        } else {
            adapter = DebugAdapter(this, dataList)
            val recyclerView = findViewById<RecyclerView>(R.id.developerRecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter
        }
    }
}
