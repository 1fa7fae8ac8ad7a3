/*
 * Watches each RecyclerView child for a downward scroll that reaches the bottom, then calls the
 * load-more listener once. Further calls are held back until finishLoadMore or
 * finishLoadMoreWithNoMoreData clears the loading flag, and noMoreData blocks them until
 * setNoMoreData(false). isEnableRefresh is only stored here; nothing in this class reads it.
 */
package com.zalnerex.launcher.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a list and asks for more rows when it is scrolled to its end, until told there are no
 * more. Pull-to-refresh is off unless enabled.
 */
class LoadMoreLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var onLoadMore: ((LoadMoreLayout) -> Unit)? = null
    private var loading = false
    private var noMoreData = false
    var isEnableRefresh = true
        private set

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(1) being false means the list can go no further down; dy > 0
            // keeps an upward scroll or a zero-distance layout pass at the bottom from starting a
            // load.
            if (!recyclerView.canScrollVertically(1) && dy > 0 && !loading && !noMoreData) {
                loading = true
                onLoadMore?.invoke(this@LoadMoreLayout)
            }
        }
    }

    override fun onFinishInflate() {
        // Only children present after inflation get the listener, so a RecyclerView added later is
        // not watched.
        super.onFinishInflate()
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<RecyclerView>()
            .forEach { it.addOnScrollListener(scrollListener) }
    }

    fun setEnableRefresh(enable: Boolean) {
        isEnableRefresh = enable
    }

    fun setOnLoadMoreListener(listener: (LoadMoreLayout) -> Unit) {
        onLoadMore = listener
    }

    fun finishLoadMore() {
        loading = false
    }

    fun finishLoadMoreWithNoMoreData() {
        loading = false
        noMoreData = true
    }

    fun setNoMoreData(noMore: Boolean) {
        noMoreData = noMore
    }
}
