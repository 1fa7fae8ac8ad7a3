package com.zalnerex.launcher.data.util.plugins.rx

import com.zalnerex.launcher.component.MyLog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Drives a Single whose value nobody needs; an error is logged.
 */
open class MySingleObserver<T> : SingleObserver<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(t: T & Any) {}
    override fun onError(e: Throwable) {
        MyLog.w("[Lc]::Rx", "single failed", e)
    }
}
