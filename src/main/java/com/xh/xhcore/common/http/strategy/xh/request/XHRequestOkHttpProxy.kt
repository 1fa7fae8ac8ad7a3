/*
 * Builds one request through chained setters, then request runs it on a shared cached thread pool
 * with one shared OkHttpClient. The outcome becomes a closure: success with the body, failed with
 * the HTTP code and body, or failed with -1 and the exception message. That closure is posted to
 * the main looper, or runs on the worker after setExchangeToMainThread(false).
 */
package com.xh.xhcore.common.http.strategy.xh.request

import android.os.Handler
import android.os.Looper
import com.xh.xhcore.common.http.XHRequestCallBack
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * The library's request builder over OkHttp: URL, query, method and callback; the answer comes on
 * the main thread unless asked otherwise.
 */
class XHRequestOkHttpProxy private constructor() {
    private var url = ""
    private val query = LinkedHashMap<String, String>()
    private var method = "GET"
    private var toMainThread = true
    private var callback: XHRequestCallBack.HttpCallBack<String>? = null

    fun setUrl(url: String) = apply { this.url = url }
    fun setExchangeToMainThread(toMain: Boolean) = apply { toMainThread = toMain }
    /**
     * A null value becomes "" so the parameter is still sent as key=; a repeated key replaces the
     * earlier value.
     */
    fun addQueryParam(key: String, value: String?) = apply { query[key] = value ?: "" }
    fun setMethod(method: String) = apply { this.method = method }
    fun setCallback(callback: XHRequestCallBack.HttpCallBack<String>) = apply { this.callback = callback }

    fun request() {
        executor.execute {
            val result: () -> Unit = try {
                // An unparsable URL makes parse return null and !! throw, which the catch turns
                // into failed(-1, message).
                val httpUrl = HttpUrl.parse(url)!!.newBuilder().apply { query.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
                // No body is ever sent, and OkHttp refuses that for methods such as POST, so those
                // also end in failed(-1, ...). use closes the response after the body is read.
                client.newCall(Request.Builder().url(httpUrl).method(method, null).build()).execute().use { response ->
                    val body = response.body()?.string()
                    if (response.isSuccessful) ({ callback?.success(body) }) else ({ callback?.failed(response.code(), body) })
                }
            } catch (e: Exception) {
                { callback?.failed(-1, e.message) }
            }
            if (toMainThread) Handler(Looper.getMainLooper()).post(result) else result()
        }
    }

    companion object {
        private val client = OkHttpClient()
        private val executor = Executors.newCachedThreadPool()

        @JvmStatic
        fun createOkHttp() = XHRequestOkHttpProxy()
    }
}
