/*
 * Shows a paged, pull-to-refresh list of records for one class id. The id arrives as an intent
 * extra and is stored on the view model. The activity then wires the list and refresh layout and
 * observes three LiveData streams: data fills the adapter, refreshState drives the spinner, and
 * loadMoreState ends each load-more. Opening the screen and pulling to refresh call
 * loadControlRecord(true); scrolling for more calls loadControlRecord(false).
 */
package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.adapter.ModifyRecordAdapter
import com.zalnerex.launcher.control.v2.viewmodel.ControlModifyRecordViewModel
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.data.util.ext.setupActionBar
import kotlinx.android.synthetic.main.act_control_modify_record.*

class ControlModifyRecordAct : AbsActivity() {
  private lateinit var viewModel: ControlModifyRecordViewModel
  private var adapter: ModifyRecordAdapter? = null

  override fun init(savedInstanceState: Bundle?) {
    setContentView(R.layout.act_control_modify_record)
    viewModel = obtainViewModel(this, ControlModifyRecordViewModel::class.java)
    // classId must be on the view model before the loadControlRecord(true) call at the end, or the
    // first load runs without it.
    dealIntent()
    initView()
    initEvent()
    initObserve()
    viewModel.loadControlRecord(true)
  }

  private fun initObserve() {
    viewModel.apply {
      data.observe(this@ControlModifyRecordAct) {
        // The adapter is created in initView, which runs before this, so the safe call does not
        // skip updates.
        adapter?.setDataList(it)
      }

      refreshState.observe(this@ControlModifyRecordAct) {
        refresh_layout.isRefreshing = it
      }

      loadMoreState.observe(this@ControlModifyRecordAct) {
        // The pair's two values are passed in order as the two loadMoreFinish arguments.
        rv_record.loadMoreFinish(it.first, it.second)
      }
    }
  }

  private fun initView() {
    setupActionBar(toolbar) { }
    toolbar.setNavigationIcon(R.drawable.nav_back_grey_selector)
    toolbar.setNavigationOnClickListener { onBackPressed() }

    rv_record.layoutManager = LinearLayoutManager(this)
    adapter = ModifyRecordAdapter(this, null)
    rv_record.adapter = adapter
  }

  private fun initEvent() {
    refresh_layout.setOnRefreshListener {
      viewModel.loadControlRecord(true)
    }
    rv_record.useDefaultLoadMore()
    rv_record.setAutoLoadMore(true)
    rv_record.setLoadMoreListener {
      viewModel.loadControlRecord(false)
    }
  }

  private fun dealIntent() {
    // Gives 0 when the extra is missing, for example when started without the companion helper.
    viewModel.classId = intent.getLongExtra("classId", 0)
  }

  override fun statusBarColor() = R.color.white

  companion object {

    /**
     * Writes the same "classId" key that dealIntent reads.
     */
    fun startActivity(
        context: Context,
        classId: Long,
    ) {
      context.startActivity(Intent(context, ControlModifyRecordAct::class.java).apply {
        putExtra("classId", classId)
      })
    }
  }
}
