package com.zalnerex.launcher.user.info

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The page that completes the user's details (route /library/user/info/replenish).
 */
class ReplenishMessageActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "完善信息"
    }
}
