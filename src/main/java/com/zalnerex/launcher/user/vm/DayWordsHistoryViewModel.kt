/*
 * Loads pages of daily-words history for the selected year, collects them into one list, and
 * publishes each page on a state flow. A separate call toggles a favourite and reports the changed
 * row.
 */
package com.zalnerex.launcher.user.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.DayWords
import com.zalnerex.launcher.common.data.entity.DayWordsHistory
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.user.data.entity.Year
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The daily-words history: pages of one year, the year filter and the favourite toggle.
 */
class DayWordsHistoryViewModel(application: Application) : AbsAndroidViewModel(application) {
    /**
     * Fixed when the view model is created.
     */
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)

    /** The years to pick, this one first. */
    val historyYears: List<Year> = (thisYear downTo thisYear - YEARS + 1).map { Year(it, it == thisYear) }
    /**
     * Null when no year is selected; load then falls back to this year.
     */
    val curSelectedYear: Year? get() = historyYears.firstOrNull { it.isSelected }

    private val _dayWordsHistoryFlow = MutableStateFlow<DayWordsHistory?>(null)
    val dayWordsHistoryFlow: StateFlow<DayWordsHistory?> = _dayWordsHistoryFlow

    /** The row whose favourite state changed. */
    val changedPosition = MutableLiveData<Int>()
    private val items = ArrayList<DayWords>()
    /**
     * Set only after a page arrives, so a failed load-more asks for the same page again.
     */
    private var page = 0

    fun initData() = refreshHistoryData()

    fun refreshHistoryData() = load(0)

    fun reqLoadMore() = load(page + 1)

    fun updateSelectedYear(year: Year) {
        // Selection is by identity, so a Year that is not from historyYears clears every
        // selection.
        historyYears.forEach { it.isSelected = it === year }
        refreshHistoryData()
    }

    private fun load(pageToLoad: Int) {
        val year = curSelectedYear?.value ?: thisYear
        viewModelScope.launch {
            ModelFactory.messageModel.reqDayWordsHistory(year = year, page = pageToLoad)
                .catch {
                    MyLog.w("[Lc]::DayWords", "每日一言历史请求失败", it)
                    // postValue works from any thread; a failure leaves page and items unchanged.
                    showMessage.postValue(it.message)
                }
                .collect { history ->
                    page = pageToLoad
                    history.isReset = pageToLoad == 0
                    if (history.isReset) items.clear()
                    items.addAll(history.content)
                    // empty reflects all pages so far, not only this one: a blank page 2 after a
                    // full page 1 is not empty.
                    history.empty = items.isEmpty()
                    _dayWordsHistoryFlow.value = history
                }
        }
    }

    /**
     * Adds the word to the favourites, or removes it when it is one.
     */
    fun updateFavorite(dayWords: DayWords, position: Int) {
        val request = if (dayWords.isCollected) {
            ModelFactory.messageModel.reqDayWordsDeleteCollection(dayWords.collectionId)
        } else {
            ModelFactory.messageModel.reqDayWordsCollection(dayWords.id)
        }
        viewModelScope.launch {
            request.catch { showMessage.postValue(it.message) }
                .collect {
                    // Both requests take collectionId from their response.
                    dayWords.collectionId = it.collectionId
                    // Set with value because viewModelScope runs on the main thread.
                    changedPosition.value = position
                }
        }
    }

    companion object {
        /**
         * Five years: this year and the four before it.
         */
        private const val YEARS = 5
    }
}
