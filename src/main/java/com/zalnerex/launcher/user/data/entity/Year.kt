package com.zalnerex.launcher.user.data.entity

/**
 * A year to filter the daily-words history by.
 */
class Year(val value: Int, var isSelected: Boolean = false) {
    val desc: String get() = "${value}年"
}
