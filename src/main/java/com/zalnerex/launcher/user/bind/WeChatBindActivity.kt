package com.zalnerex.launcher.user.bind

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The WeChat binding page of the user centre (route /user/center/bind/WeChat).
 */
class WeChatBindActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "微信绑定"
    }
}
