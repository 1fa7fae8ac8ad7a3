package com.zalnerex.launcher.db.room.entities

/**
 * An app's look in a desktop theme.
 */
class ThemeApp(
    var packageName: String = "",
    var displaySize: Int = 0,
    var beautifyIcon: String? = null,
    var fontColor: String? = null,
    var backgroundColor: String? = null
)
