/*
 * Sets up the toolbar, the list and the retry view, then obtains AppLockListViewModel and observes
 * three LiveData values. The list feeds the adapter, and two booleans show or hide the empty and
 * error views. The first load is requested last, once every observer is attached, and tapping the
 * error view requests it again.
 */
package com.zalnerex.launcher.application.applock.locklist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.data.util.ext.obtainViewModel

/**
 * The apps the user may lock, each with its switch; empty and error pages, the error page retries.
 */
class AppLockListActivity : AbsActivity() {
    private lateinit var viewModel: AppLockListViewModel

    override fun statusBarColor(): Int = R.color.white

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_app_lock_list)
        findViewById<Toolbar>(R.id.appLockListToolbar).apply {
            setNavigationIcon(R.drawable.nav_back_grey_selector)
            setNavigationOnClickListener { onBackPressed() }
        }
        // Starts empty; rows arrive only through setDataList from the observer below.
        val adapter = AppLockListAdapter(this, mutableListOf())
        findViewById<RecyclerView>(R.id.appLockRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@AppLockListActivity)
            this.adapter = adapter
        }
        val error = findViewById<TextView>(R.id.appLockError)
        // The listener reads viewModel only when tapped, and by then the lateinit field has been
        // assigned.
        error.setOnClickListener { viewModel.reqFitAppLockList() }
        viewModel = obtainViewModel(AppLockListViewModel::class.java)
        viewModel.appLockList.observe(this) { adapter.setDataList(it) }
        viewModel.isShowEmptyPage.observe(this) { findViewById<View>(R.id.appLockEmpty).visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.isShowErrorPage.observe(this) { error.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.reqFitAppLockList()
    }
}
