package com.zalnerex.launcher.common.data.entity

/**
 * One daily word: its text and author, the day it was shown, and its favourite record if the
 * user keeps it.
 */
class DayWords {
    /** The history record's id. */
    var id: Long = 0
    var content: String? = null
    var author: String? = null
    /** The day, as yyyy-MM-dd. */
    var date: String? = null
    /** The favourite record's id, 0 when it is no favourite. */
    var collectionId: Long = 0

    val isCollected: Boolean get() = collectionId > 0
}
