/*
 * Shows a paged history of daily words with a year filter, lets the user toggle favorites, and
 * opens a favorites screen. The view model pushes pages through a flow: a reset page replaces the
 * list and any other page is appended. Scrolling to the end asks for the next page, and picking a
 * year resets the list. A flag set when opening favorites makes onResume query the list again.
 * Favorite toggles go from the adapter callback to the view model, which reports the changed row
 * back through changedPosition.
 */
package com.zalnerex.launcher.user

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.xh.xhcore.common.util.DensityUtil
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.widget.TransItemDecoration
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.ext.dp2px
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.pop.MenuPopupWindow
import com.zalnerex.launcher.data.util.ext.myViewModels
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.router.ZRouter
import com.zalnerex.launcher.user.adapter.DayWordsHistoryAdapter
import com.zalnerex.launcher.user.data.entity.Year
import com.zalnerex.launcher.user.databinding.ActivityDayWordsHistoryBinding
import com.zalnerex.launcher.user.vm.DayWordsHistoryViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DayWordsHistoryActivity : AbsActivity() {
    override fun statusBarColor(): Int = R.color.background_grey

    val viewModel by myViewModels<DayWordsHistoryViewModel>()

    /**
     * The layout is only inflated and set as content the first time binding is read, which is the
     * first line of init.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView<ActivityDayWordsHistoryBinding>(this, R.layout.activity_day_words_history)
    }

    /**
     * The adapter starts empty and is filled by the flow collector; a favorite tap passes the item
     * and its position so the view model can report that row back for redraw.
     */
    private val historyAdapter by lazy {
        DayWordsHistoryAdapter(this, emptyList()) { dayWords, position ->
            viewModel.updateFavorite(dayWords, position)
        }
    }

    /**
     * 标记从收藏页返回时是否需要重新查询历史列表
     */
    private var isNeedRefresh = false

    override fun init(savedInstanceState: Bundle?) {
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setupActionBar(binding.toolbar) { setDisplayHomeAsUpEnabled(true) }

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        viewModel.initData()

        // 查看收藏
        binding.tvFavorites.onClick {
            isNeedRefresh = true
            ZRouter.build("/user/center/dayWordsFavorites").navigate(this@DayWordsHistoryActivity)
        }

        // 年份过滤
        updateYearsTitleTv(viewModel.curSelectedYear)

        // recyclerView
        binding.historyRv.run {
            layoutManager = LinearLayoutManager(this@DayWordsHistoryActivity)
            adapter = historyAdapter
            addItemDecoration(TransItemDecoration(DensityUtil.dp2px(24f)))
        }

        // 历史列表上拉加载更多
        binding.smartRefreshLayout.run {
            // Pull-to-refresh is off, so a fresh query only comes from a year change or from
            // returning from favorites.
            setEnableRefresh(false)
            setOnLoadMoreListener {
                MyLog.i("[Lc]::", "每日一言历史列表上拉加载更多！")
                viewModel.reqLoadMore()
            }
        }

        // 选择年份
        binding.tvYear.run {
            // The tag stores the fold state and starts folded: the first tap computes isFold =
            // !true = false, unfolds the arrow and opens the popup.
            tag = true
            onClick {
                val isFold = !(tag as Boolean)
                updateYearsTitleTv(isFold = isFold)
                if (!isFold) {
                    showSelectYearPopupWindow()
                }
            }
        }


        // 注册事件
        lifecycleScope.launch {
            viewModel.dayWordsHistoryFlow.collectLatest {
                if (it == null || it.empty) {
                    binding.stateLayout.showEmptyView()
                } else {
                    binding.stateLayout.showContentView()
                    // A reset page replaces the whole list. Only the last-page case is signalled
                    // to the footer here.
                    if (it.isReset) {
                        if (it.last) {
                            binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }

                        historyAdapter.setDataList(it.content)
                    } else {
                        // 如果是最后一页了，则设置状态为没有更多数据
                        if (it.last) {
                            binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            // Ending the load-more state lets the footer ask for the next page on
                            // the next scroll.
                            binding.smartRefreshLayout.finishLoadMore()
                        }
                        historyAdapter.loadMoreList(it.content)
                    }
                }
            }
        }
        // The view model emits the position of a row whose favorite state changed, so only that
        // row is rebound.
        viewModel.changedPosition.observe(this) {
            historyAdapter.notifyItemChanged(it)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh) {
            // 从收藏页返回后重新查询一次，更新列表
            binding.smartRefreshLayout.setNoMoreData(false)
            viewModel.refreshHistoryData()
            isNeedRefresh = false
        }
    }

    /**
     * 显示选择年份的弹窗列表
     */
    private fun showSelectYearPopupWindow() {
        val menuList = viewModel.historyYears.map { item ->
            MenuPopupWindow.MenuItemSimple(item.desc, item.isSelected) {
                // Sets the chosen year's text, and with the default isFold = true the arrow points
                // down again.
                updateYearsTitleTv(item)
                // Another year's pages load from its first, so the last year's end no longer holds
                binding.smartRefreshLayout.setNoMoreData(false)
                viewModel.updateSelectedYear(item)
            }
        }.toMutableList()
        // Closing the popup without choosing also folds the arrow, keeping the tag in step with
        // the popup.
        MenuPopupWindow(this, menuList) { updateYearsTitleTv(isFold = true) }.run {
            width = 166f.dp2px()
            // With 9 or more years the height is fixed at 512dp so the list scrolls; 8 or fewer
            // keep the popup's own height.
            if (menuList.size > 8) {
                height =  512.dp2px()
            }
            createPopup()
            showAtAnchorView(binding.tvYear, horizontalPosition = 2, verticalPosition = 3, xOff = 0, yOff = 24.dp2px())
        }
    }

    private fun updateYearsTitleTv(year: Year? = null, isFold: Boolean = true) {
        binding.tvYear.run {
            if (year != null) {
                text = year.desc
            }

            tag = isFold
            setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isFold) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up, 0)
        }
    }
}
