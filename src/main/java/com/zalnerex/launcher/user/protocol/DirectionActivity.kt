/*
 * Init only sets the directions title; no content view is set here.
 */
package com.zalnerex.launcher.user.protocol

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The directions page (route /user/direction).
 */
class DirectionActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "使用说明"
    }
}
