package com.zalnerex.launcher.user

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The growth record page (route /user/center/growthRecord).
 */
class GrowthRecordActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "成长记录"
    }
}
