package com.zalnerex.launcher.common.data.entity

/**
 * A student of a class: id and name.
 */
class StudentSimpleInfo {
    var id: Long = 0
    var name: String? = null
}
