package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.adapter.CurfewTimeAdapter
import com.zalnerex.launcher.control.v2.viewmodel.actualCurfew
import com.zalnerex.launcher.control.v2.viewmodel.controlTimeList

/**
 * A student's curfew: the span that holds for them, then each of their classes' curfews.
 */
class CurfewTimeActivity : ControlPageActivity() {
    private val adapter = CurfewTimeAdapter(null)

    override fun init(savedInstanceState: Bundle?) {
        setupListPage("夜禁时段", adapter)
        load(ControlRepository().requestStudentCurfew(intent.getLongExtra(USER_ID, 0))
            .map { listOfNotNull(actualCurfew(it)) + controlTimeList(it).orEmpty() }) { adapter.setDataList(it) }
    }

    companion object {
        private const val USER_ID = "user_id"

        fun start(context: Context, userId: Long) {
            context.startActivity(Intent(context, CurfewTimeActivity::class.java).putExtra(USER_ID, userId))
        }
    }
}
