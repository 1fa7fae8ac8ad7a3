package com.zalnerex.launcher.user

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The user's apps page (route /user/app).
 */
class ApplicationActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "我的应用"
    }
}
