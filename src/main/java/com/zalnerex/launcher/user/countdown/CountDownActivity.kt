/*
 * An activity that only sets the page title for the countdown screen in init.
 */
package com.zalnerex.launcher.user.countdown

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The countdown page (route /user/count/down).
 */
class CountDownActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "倒计时"
    }
}
