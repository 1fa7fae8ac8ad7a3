package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The school mode page of a class: its title.
 */
class SchoolControlDetailActivity : ControlPageActivity() {

    override fun init(savedInstanceState: Bundle?) {
        setupListPage("校园模式  |  ${intent.getStringExtra(CLASS_NAME).orEmpty()}", null)
    }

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
