package com.zalnerex.launcher.common.data.entity

/**
 * An app's look in a theme as the server sends it: display size, icon and colours.
 */
class AppThemeDTO(
    var packageName: String = "",
    var displaySize: Int = 0,
    var beautifyIcon: String? = null,
    var fontColor: String? = null,
    var backgroundColor: String? = null
)
