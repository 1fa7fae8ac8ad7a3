package com.zalnerex.launcher.common.constants

/**
 * What the user may do with an app, as its config's permission code says.
 */
enum class AppPermission(val code: Int) {
    NONE(0), CLEAR_ONLY(1), DELETE_ONLY(2), CLEAR_AND_DELETE(3)
}
