package com.zalnerex.launcher.user.security.question

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The security questions page (route /user/info/security).
 */
class SecurityQuestionActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "密保问题"
    }
}
