package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.adapter.PersonalControlTimeAdapter
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity

/**
 * One app's control times for a student, in each of the student's classes.
 */
class PersonalAppControlTimeActivity : ControlPageActivity() {
    private val adapter = PersonalControlTimeAdapter(emptyList())

    override fun init(savedInstanceState: Bundle?) {
        setupListPage("${intent.getStringExtra(USER_NAME).orEmpty()}  |  ${intent.getStringExtra(APP_NAME).orEmpty()}", adapter)
        load(ControlRepository().requestPersonAppConfigs(intent.getLongExtra(USER_ID, 0), intent.getStringExtra(PACKAGE_NAME).orEmpty())
            .map { list -> list.map { ControlTimeEntity.obtain(it) } }) { adapter.setDataList(it) }
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val USER_NAME = "user_name"
        private const val PACKAGE_NAME = "package_name"
        private const val APP_NAME = "app_name"

        fun start(context: Context, userId: Long, userName: String, packageName: String, appName: String) {
            context.startActivity(
                Intent(context, PersonalAppControlTimeActivity::class.java)
                    .putExtra(USER_ID, userId)
                    .putExtra(USER_NAME, userName)
                    .putExtra(PACKAGE_NAME, packageName)
                    .putExtra(APP_NAME, appName)
            )
        }
    }
}
