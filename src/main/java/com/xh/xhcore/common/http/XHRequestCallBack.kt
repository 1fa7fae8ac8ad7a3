package com.xh.xhcore.common.http

/**
 * What a library request calls back with.
 */
interface XHRequestCallBack {
    /** An HTTP answer: the body on success, or the code and message on failure. */
    abstract class HttpCallBack<T> : XHRequestCallBack {
        abstract fun success(body: T?)
        abstract fun failed(code: Int, msg: String?)
    }
}
