package com.zalnerex.launcher.user.login

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The user reminder page (route /user/reminder).
 */
class UserReminderActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "温馨提示"
    }
}
