/*
 * Shows the user's favourite daily words in a list built in code, and lets each one be removed.
 * The list is filled once in init from the message model's favourites request. Tapping a row's
 * toggle sends a delete request, and when that succeeds the row is dropped.
 */
package com.zalnerex.launcher.user

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.user.adapter.DayWordsHistoryAdapter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The daily-words favourites page (route /user/center/dayWordsFavorites): the kept words, newest
 * first; a word's toggle removes it from the favourites.
 */
class DayWordsFavoritesActivity : AbsActivity() {
    /**
     * The click lambda reads adapter itself, which is safe because the lazy value is set before
     * any row can be tapped.
     */
    private val adapter: DayWordsHistoryAdapter by lazy {
        DayWordsHistoryAdapter(this, emptyList()) { dayWords, position ->
            lifecycleScope.launch {
                ModelFactory.messageModel.reqDayWordsDeleteCollection(dayWords.collectionId)
                    .catch { showToast(it.message) }
                    .collect {
                        // The row is removed only after the delete request emits, at the position
                        // reported when it was tapped; a failure leaves the row and shows a toast.
                        adapter.dataList.removeAt(position)
                        adapter.notifyItemRemoved(position)
                    }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        title = "我的收藏"
        setContentView(RecyclerView(this).also {
            // The id lets the platform save and restore the list's scroll state.
            it.id = R.id.historyRv
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })
        lifecycleScope.launch {
            // Makes a single request for page 0 with size 100, and no further pages are loaded
            // here.
            ModelFactory.messageModel.reqDayWordsFavorites(page = 0, size = 100)
                .catch { showToast(it.message) }
                .collect { adapter.setDataList(it.content) }
        }
    }
}
