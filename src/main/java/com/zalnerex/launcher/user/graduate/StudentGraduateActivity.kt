/*
 * Init only sets the page title; this class sets no content view of its own.
 */
package com.zalnerex.launcher.user.graduate

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The graduation page (route /user/graduate).
 */
class StudentGraduateActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "毕业"
    }
}
