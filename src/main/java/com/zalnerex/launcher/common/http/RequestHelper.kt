/*
 * Builds an OkHttp request from an LRequest, sends it, and turns the answer or a thrown exception
 * into an LResponse. requestWithRestfulSync does this on the calling thread, and the Observable
 * and callback forms only wrap it. After each call it logs, saves failures when asked, marks the
 * token invalid on a 401 and posts the code to HttpCodeObserver.
 */
package com.zalnerex.launcher.common.http

import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.common.poll.PollInterfaceManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.reminder.HttpCodeObserver
import com.zaze.utils.cache.GzipUtil
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.ZCallback
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends LRequests over HTTP with the default headers: synchronously, as an Observable, or in the
 * background with a callback.
 */
object RequestHelper {
    /**
     * Shared client; a request with its own timeout gets a copy from newBuilder with only the read
     * timeout changed.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .build()
    private val JSON = MediaType.parse("application/json; charset=utf-8")
    private const val TAG = "[Lc]::Http"
    private val ids = AtomicInteger()

    @JvmStatic
    fun requestWithRestfulSync(request: LRequest): LResponse {
        request.description?.let { MyLog.i(TAG, it) }
        val builder = Request.Builder().url(request.url)
        // Default headers go first and the request's own after; header replaces an earlier value
        // of the same name, so the request's value wins.
        LRequestHeader.defaultHeaders().forEach { (k, v) -> builder.header(k, v) }
        request.headers.forEach { (k, v) -> builder.header(k, v) }
        val body = request.body?.let {
            if (request.needGzip) {
                builder.header("Content-Encoding", "gzip")
                RequestBody.create(JSON, GzipUtil.compress(it.content.toByteArray()))
            } else RequestBody.create(JSON, it.content)
        } ?: if (request.method == "GET" || request.method == "DELETE") null else RequestBody.create(JSON, "")
        builder.method(request.method, body)
        val callClient = if (request.timeoutMillis > 0) {
            client.newBuilder().readTimeout(request.timeoutMillis, TimeUnit.MILLISECONDS).build()
        } else client
        val response = try {
            callClient.newCall(builder.build()).execute().use {
                if (request.verifyResponseSign) {
                    MyLog.d(TAG, "${request.url} sign: ${it.header("Sign")}")
                }
                LResponse(it.code(), it.body()?.string())
            }
        } catch (e: Exception) {
            // Any Exception from the call becomes a failure with httpCode 0 and the network error
            // code, so it is never thrown to the caller.
            LResponse.failure(ErrorCode.ERROR_NETWORK, e.toString())
        }
        if (request.needLog) {
            MyLog.d(TAG, "${request.method} ${request.url} -> ${response.httpCode}")
        }
        if (!response.isSuccessful() && request.saveError) {
            MyLog.saveAppErrorLog("${request.method} ${request.url} -> $response")
        }
        // the server no longer takes the session's token
        if (response.httpCode == 401) {
            PollInterfaceManager.setTokenValidStatus(false)
        }
        // code is the error body's JSON code field when it has one, else the HTTP status; a 500
        // with {"code":1001} posts 1001.
        HttpCodeObserver.post(response.code)
        return response
    }

    /**
     * fromCallable sends nothing until subscribed, and each subscription sends the request again.
     */
    @JvmStatic
    fun requestWithRestfulByRx(request: LRequest): Observable<LResponse> =
        Observable.fromCallable { requestWithRestfulSync(request) }

    /**
     * Sends in the background; the callback gets the body on success, or the error code and
     * message, then onCompleted. Returns the request's id.
     */
    @JvmStatic
    fun requestWithRestful(request: LRequest?, callback: ZCallback<String>?): Int =
        enqueue(request) { response ->
            if (response.isSuccessful()) callback?.onNext(response.responseBody ?: "")
            else callback?.onError(response.code, response.msg)
            callback?.onCompleted()
        }

    @JvmStatic
    @JvmName("requestWithRestfulResponse")
    fun requestWithRestful(request: LRequest?, callback: ZCallback<LResponse>?): Int =
        enqueue(request) { response ->
            if (response.isSuccessful()) callback?.onNext(response)
            else callback?.onError(response.code, response.msg)
            callback?.onCompleted()
        }

    private fun enqueue(request: LRequest?, onResponse: (LResponse) -> Unit): Int {
        val id = ids.incrementAndGet()
        ThreadPlugins.runInIoThread(Runnable {
            // A null request still reaches the callback, as a parameter-error failure, on the IO
            // thread.
            onResponse(request?.let { requestWithRestfulSync(it) } ?: LResponse.failure(ErrorCode.ERROR_PARAMS, "no request"))
        })
        // The id is returned before the request is sent.
        return id
    }
}
