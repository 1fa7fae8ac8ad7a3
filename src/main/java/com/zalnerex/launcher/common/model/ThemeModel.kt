package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.db.room.entities.ThemeDetail

/**
 * The desktop theme in use.
 */
interface ThemeModel {
    fun usingThemeDetail(): ThemeDetail?
}
