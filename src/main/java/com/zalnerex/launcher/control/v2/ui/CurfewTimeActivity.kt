package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.adapter.CurfewTimeAdapter
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity
import com.zalnerex.launcher.control.v2.viewmodel.actualCurfewAsync
import com.zalnerex.launcher.control.v2.viewmodel.controlTimeListAsync
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A student's curfew: the span that holds for them, then each of their classes' curfews.
 */
class CurfewTimeActivity : AbsActivity() {
    private val disposables = CompositeDisposable()
    private val adapter = CurfewTimeAdapter(null)

    override fun init(savedInstanceState: Bundle?) {
        setupControlList(this, "夜禁时段", adapter)
        ControlRepository().requestStudentCurfew(intent.getLongExtra(USER_ID, 0))
            .map { listOfNotNull(actualCurfewAsync(it)) + controlTimeListAsync(it).orEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<List<ControlTimeEntity>>(disposables) {
                override fun onNext(t: List<ControlTimeEntity>) = adapter.setDataList(t)
            })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun statusBarColor() = R.color.white

    companion object {
        private const val USER_ID = "user_id"

        fun start(context: Context, userId: Long) {
            context.startActivity(Intent(context, CurfewTimeActivity::class.java).putExtra(USER_ID, userId))
        }
    }
}

/**
 * Lays out a control list page: its bar with [title] and back, and the list over [adapter], if any.
 */
internal fun setupControlList(page: AbsActivity, title: String, adapter: RecyclerView.Adapter<*>?) {
    page.setContentView(R.layout.act_control_list)
    val toolbar = page.findViewById<Toolbar>(R.id.toolbar)
    page.setupActionBar(toolbar) { setDisplayShowTitleEnabled(false) }
    toolbar.setNavigationIcon(R.drawable.nav_back_grey_selector)
    toolbar.setNavigationOnClickListener { page.onBackPressed() }
    page.findViewById<TextView>(R.id.tv_title).text = title
    page.findViewById<RecyclerView>(R.id.rv_list).apply {
        layoutManager = LinearLayoutManager(page)
        this.adapter = adapter
    }
}
