package com.zalnerex.launcher.common.data.entity

/**
 * One page of change records and the total count.
 */
class PageRecordInfo {
    var records: List<ControlRecordBean>? = null
    var total: Int? = null
}
