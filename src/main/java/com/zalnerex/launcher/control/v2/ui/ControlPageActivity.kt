package com.zalnerex.launcher.control.v2.ui

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A class control page: its bar with a title and back, its lists, and the server calls it makes,
 * ended with it.
 */
abstract class ControlPageActivity : AbsActivity() {
    private val disposables = CompositeDisposable()

    /**
     * The bar (R.id.toolbar) with [title] in R.id.tv_title, and back.
     */
    protected fun setupBar(title: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar) { setDisplayShowTitleEnabled(false) }
        toolbar.setNavigationIcon(R.drawable.nav_back_grey_selector)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = title
    }

    protected fun setupList(id: Int, adapter: RecyclerView.Adapter<*>?) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(this@ControlPageActivity)
            this.adapter = adapter
        }
    }

    /**
     * Lays out a list page (act_control_list): [title] over [adapter], if any.
     */
    protected fun setupListPage(title: String, adapter: RecyclerView.Adapter<*>?) {
        setContentView(R.layout.act_control_list)
        setupBar(title)
        setupList(R.id.rv_list, adapter)
    }

    /**
     * Shows what [request] gives through [show], on the main thread.
     */
    protected fun <T : Any> load(request: Observable<T>, show: (T) -> Unit) {
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(object : MyObserver<T>(disposables) {
            override fun onNext(t: T) = show(t)
        })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun statusBarColor() = R.color.white
}
