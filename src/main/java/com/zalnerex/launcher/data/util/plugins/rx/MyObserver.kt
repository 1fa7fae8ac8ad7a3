package com.zalnerex.launcher.data.util.plugins.rx

import com.zalnerex.launcher.component.MyLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Drives an Observable whose values nobody needs; an error is logged.
 */
open class MyObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T & Any) {}
    override fun onError(e: Throwable) {
        MyLog.w("[Lc]::Rx", "stream failed", e)
    }

    override fun onComplete() {}
}
