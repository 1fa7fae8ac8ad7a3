/*
 * Loads control modification records for a class one page at a time and publishes them as readable
 * text through LiveData. loadControlRecord either resets the page counter and record list or keeps
 * them so it can continue from the last page. It then requests the next page and rewrites each
 * received record's content with dealDataToText, which uses getWeekStr to render day lists. The
 * pageNum and dataList fields persist across calls, and only a refresh clears them. refreshState
 * reports when loading has ended, and loadMoreState reports whether the list is empty and whether
 * more records remain.
 */
package com.zalnerex.launcher.control.v2.viewmodel

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.ControlRecordBean
import com.zalnerex.launcher.common.data.entity.PageRecordInfo
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.data.ControlTypeEnum
import com.zalnerex.launcher.control.v2.data.OperationActionEnum
import com.zalnerex.launcher.control.v2.utils.DateTimeUtils
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver

class ControlModifyRecordViewModel(application: Application) : AbsAndroidViewModel(application) {

    var classId: Long? = null
    private var totalSize: Int? = null

    private val controlRepository = ControlRepository()
    /**
     * The list is indexed directly by day number, so slot 0 is a placeholder and days are expected
     * to run from 1 to 7.
     */
    private val weekStrList =
        mutableListOf("", "周一", "周二", "周三", "周四", "周五", "周六", "周日")
    /**
     * This is the next page to request. It starts at 1 and advances only when a page arrives.
     */
    private var pageNum = 1
    /**
     * Records accumulate here across pages, and the same list instance is published to data after
     * every page.
     */
    private var dataList = mutableListOf<ControlRecordBean>()

    val data = MutableLiveData<List<ControlRecordBean>>()
    val refreshState = MutableLiveData<Boolean>()
    val loadMoreState = MutableLiveData<Pair<Boolean, Boolean>>()
    private val pageSize = 10

    /**
     * Requests the next page of records, or clears the accumulated records and starts again from
     * page 1 when isRefresh is true.
     */
    fun loadControlRecord(isRefresh: Boolean) {

        if (isRefresh) {
            pageNum = 1
            dataList.clear()
        }

        totalSize?.let {
            if (dataList.size >= it) {
                set(loadMoreState, Pair(dataList.size == 0, false))
                return
            }
        }

        // A null classId falls back to 0. doFinally clears refreshState, so a failed request also
        // ends the refresh indicator.
        controlRepository.requestControlRecordByPage(classId ?: 0, pageNum, pageSize)
            .doFinally {
                set(refreshState, false)
            }
            .subscribe(object : MyObserver<PageRecordInfo>(compositeDisposable) {
                // loadMoreState carries (list empty, more remain). For example, 20 loaded records
                // against a total of 25 gives (false, true), and a null total counts as 0, so no
                // more pages are signalled.
                override fun onNext(result: PageRecordInfo) {
                    super.onNext(result)

                    // The page counter advances before any records are examined, so even a page
                    // with null records moves the cursor forward.
                    pageNum++
                    result.records?.let { list ->
                        list.forEach {
                            it.content = dealDataToText(it)
                        }
                        dataList.addAll(list)
                    }

                    set(data, dataList)

                    set(refreshState, false)
                    set(
                        loadMoreState,
                        Pair(dataList.size == 0, dataList.size < (result.total ?: 0))
                    )
                }

                // An error only surfaces its message, and pageNum and dataList stay unchanged, so
                // the next call requests the same page again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    set(showMessage, e.message)
                }
            })
    }

    // Builds the readable description of a single control modification record.
    private fun dealDataToText(bean: ControlRecordBean): String {
        val buffer = StringBuffer()
        buffer.append(bean.userName)

        // A missing action or control type falls back to code 1 before the lookup.
        val operationEnum = OperationActionEnum.getEnumByAction(bean.action ?: 1)

        val controlTypeEnum = ControlTypeEnum.getEnumByAction(bean.controlType ?: 1)

        buffer.append(" ${operationEnum.actionName} ")

        // Only class-hour records include their target, giving the order user, action, quoted
        // target, then quoted control name.
        if (controlTypeEnum == ControlTypeEnum.CLASSHOUR) {
            buffer.append("“")
            buffer.append(bean.target)
            buffer.append("” 的 ")
        }

        buffer.append("“${controlTypeEnum.controlName}”")

        bean.traceContent?.let { content ->

            content.days?.let {
                // The day list and the daily periods share one pair of quotes, and for class-hour
                // records a line break after 为 comes before them.
                if (it.isNotEmpty()) {
                    if (controlTypeEnum == ControlTypeEnum.CLASSHOUR) {
                        buffer.append("为\n")
                    }
                    buffer.append("“")
                    buffer.append(getWeekStr(content.days))
                    buffer.append("\n")

                    if (content.periods != null && !content.periods.isNullOrEmpty()) {
                        val builder = StringBuilder()
                        builder.append("每日管控时段: ")
                        val lastIndex = content.periods?.lastIndex

                        content.periods?.forEachIndexed { index, duration ->
                            val start = duration.start ?: 0
                            val end = duration.end ?: 0

                            builder.append(DateTimeUtils.getStrFromMin(start))
                            builder.append("-")
                            builder.append(DateTimeUtils.getStrFromMin(end))
                            // A separator follows every period except the last. For example, two
                            // periods produce two ranges joined by a single separator.
                            if (lastIndex == null || index != lastIndex) {
                                builder.append("、")
                            }
                        }
                        buffer.append(builder.toString())
                    }

                    buffer.append("”")
                }
            }

            // The pause duration is appended only for PAUSE operations, even when other records
            // carry disableDuration.
            if (operationEnum == OperationActionEnum.PAUSE) {
                content.disableDuration?.let {
                    buffer.append(" ${DateTimeUtils.getUserTimeText(it)}")
                }
            }

            content.curfew?.let {
                // The curfew range is shown only when both its start and its end are present.
                if (it.start != null && it.end != null) {
                    val start = DateTimeUtils.getStrFromMin(it.start ?: 0)
                    val end = DateTimeUtils.getStrFromMin(it.end ?: 0)
                    buffer.append(" 为 “$start ~ $end” ")
                }
            }
        }

        return buffer.toString()
    }

    // Groups consecutive week days into runs and renders each run as a single day, a pair or a range.
    private fun getWeekStr(days: List<Int>?): String {
        val builder = StringBuilder()
        if (days != null && days.isNotEmpty()) {
            val array = SparseArray<MutableList<Int>>()
            var index = 0
            var previous = 0
            var list = mutableListOf<Int>()

            // Walks the days in order and starts a new run whenever a value is not exactly one
            // more than the previous value. For example, [1,2,3,5] yields run [1,2,3] under key 0
            // and run [5] under key 1.
            days.forEachIndexed { i, value ->
                if (i == 0) {
                    list.add(value)
                } else {
                    if (value - previous == 1) {
                        list.add(value)
                        if (i == days.lastIndex) {
                            array.put(index, list)
                        }
                    } else {
                        // The finished run is stored before index moves on, and the new run is
                        // stored at once, so a trailing non-consecutive day needs no final flush.
                        array.put(index, list)
                        index++
                        list = if (i == days.lastIndex) {
                            mutableListOf(value)
                        } else {
                            mutableListOf<Int>().also {
                                it.add(value)
                            }
                        }
                        array.put(index, list)
                    }
                }
                previous = value
            }

            // A single day never reaches the loop's else branch, so its run is stored here
            // instead.
            if (days.size == 1) {
                array.put(index, list)
            }

            for (i in 0 until array.size()) {
                val curIndex = array.keyAt(i)
                val curValue = array.valueAt(i)
                // A two-day run is joined with 、, and a longer run is shown as first 至 last. For
                // example, [6,7] gives two names and [1,2,3] gives a range.
                if (curValue.size > 1) {
                    val first = curValue[0]
                    val end = curValue[curValue.lastIndex]
                    if (curValue.size == 2) {
                        builder.append(weekStrList[first]).append("、").append(weekStrList[end])
                    } else {
                        builder.append(weekStrList[first]).append("至").append(weekStrList[end])
                    }
                } else if (curValue.isNotEmpty()) {
                    builder.append(weekStrList[curValue[0]])
                }

                // index holds the key of the last run, so 、 is added after every run except the
                // last one.
                if (curIndex != index) {
                    builder.append("、")
                }
            }
        }
        return builder.toString()
    }
}
