package com.zalnerex.launcher.data.util.plugins.rx

import com.zalnerex.launcher.component.MyLog
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Drives an Observable whose values nobody needs, tied to [compositeDisposable] when given; an
 * error is logged.
 */
open class MyObserver<T> @JvmOverloads constructor(
    private val compositeDisposable: CompositeDisposable? = null
) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        compositeDisposable?.add(d)
    }
    override fun onNext(t: T & Any) {}
    override fun onError(e: Throwable) {
        MyLog.w("[Lc]::Rx", "stream failed", e)
    }

    override fun onComplete() {}
}
