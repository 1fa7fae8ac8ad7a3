/*
 * Init only sets the locked-account title; this class sets no content of its own.
 */
package com.zalnerex.launcher.user.lock

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The locked-account page (route /user/lock).
 */
class UserLockActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "账号锁定"
    }
}
