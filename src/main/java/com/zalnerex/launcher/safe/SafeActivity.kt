/*
 * Sets the title to 安全模式 in init and adds no views of its own.
 */
package com.zalnerex.launcher.safe

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The safe-mode page.
 */
class SafeActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "安全模式"
    }
}
