package com.zalnerex.launcher.common.data.entity

/**
 * A class's school mode: on (locked), relieved until unlockUntil, and whether holidays relieve it.
 */
class ClassModeConfigResponse {
    var locked: Boolean? = null
    var unlockUntil: Long? = null
    var holidayCancel: Boolean? = null
}
