/*
 * Init only sets the change-password title; this class sets no content view itself.
 */
package com.zalnerex.launcher.user.password

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The change-password page (route /user/password/modify).
 */
class ModifyPasswordActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "修改密码"
    }
}
