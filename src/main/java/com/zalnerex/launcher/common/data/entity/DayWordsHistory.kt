package com.zalnerex.launcher.common.data.entity

/**
 * One page of daily words, newest first; isReset says the page starts the list anew.
 */
class DayWordsHistory {
    var content: List<DayWords> = emptyList()
    var number: Int = 0
    var last: Boolean = true
    var empty: Boolean = true
    @Transient
    var isReset: Boolean = false
}
