package com.zalnerex.launcher.user

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The daily-words favourites page (route /user/center/dayWordsFavorites).
 */
class DayWordsFavoritesActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "我的收藏"
    }
}
