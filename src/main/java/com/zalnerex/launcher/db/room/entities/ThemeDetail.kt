package com.zalnerex.launcher.db.room.entities

/**
 * A desktop theme.
 */
class ThemeDetail(var id: Long = 0, var name: String? = null, var apps: List<ThemeApp>? = null)
