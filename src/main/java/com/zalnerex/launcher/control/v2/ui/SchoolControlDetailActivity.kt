package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.control.R

/**
 * The school mode page of a class: its title.
 */
class SchoolControlDetailActivity : AbsActivity() {

    override fun init(savedInstanceState: Bundle?) {
        setupControlList(this, "校园模式  |  ${intent.getStringExtra(CLASS_NAME).orEmpty()}", null)
    }

    override fun statusBarColor() = R.color.white

    companion object {
        private const val CLASS_ID = "class_id"
        private const val CLASS_NAME = "class_name"

        fun launch(context: Context, classId: Long, className: String) {
            context.startActivity(
                Intent(context, SchoolControlDetailActivity::class.java).putExtra(CLASS_ID, classId).putExtra(CLASS_NAME, className)
            )
        }
    }
}
