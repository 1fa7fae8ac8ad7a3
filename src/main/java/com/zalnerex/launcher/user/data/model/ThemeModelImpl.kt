package com.zalnerex.launcher.user.data.model

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.model.ThemeModel
import com.zalnerex.launcher.db.room.entities.ThemeDetail
import com.zaze.utils.JsonUtil

/**
 * The desktop theme in use (key ThemeModelDefault), as the device keeps it; none until one is
 * chosen.
 */
class ThemeModelImpl : ThemeModel {
    override fun usingThemeDetail(): ThemeDetail? =
        JsonUtil.parseJson(
            BaseApplication.instance.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("using", null),
            ThemeDetail::class.java
        )
}
