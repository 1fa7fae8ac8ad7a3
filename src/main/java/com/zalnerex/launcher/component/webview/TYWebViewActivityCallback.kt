/*
 * Bridges a ZCallback<String> to a suspended coroutine: a delivered result resumes the
 * continuation with a string, and an error or parse failure resumes it with a NetworkException.
 */
package com.zalnerex.launcher.component.webview

import com.google.gson.reflect.TypeToken
import com.xh.xhcore.common.http.strategy.LogUtils
import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.ext.NetworkException
import com.zalnerex.launcher.ext.gson
import com.zalnerex.launcher.ext.stringOfType
import com.zaze.utils.ZCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class TYWebViewActivityCallback(private val continuation: CancellableContinuation<String>) :
    ZCallback<String>() {
    /**
     * Left empty, so in this class only onNext or onError resumes the continuation.
     */
    override fun onCompleted() {
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        super.onError(errorCode, errorMsg)
        continuation.resumeWithException(NetworkException(errorCode, errorMsg))
    }

    override fun onNext(result: String?) {
        runCatching {
            val type = object : TypeToken<String>() {}.type
            // If stringOfType accepts the token type, the raw result is cast directly, and a null
            // result makes that cast throw, which goes to onFailure; otherwise gson parses it.
            if (type.stringOfType()) result as String else gson.fromJson<String>(result, type)
        }.onSuccess {
            continuation.resume(it)
        }.onFailure {
            LogUtils.e("suspendRequest->onFailure${it.message}")
            // Any cast or parse error becomes the JSON parser error code, so the original
            // exception's type and message are lost.
            continuation.resumeWithException(
                NetworkException(
                    ErrorCode.ERROR_PARSER_JSON.code,
                    ErrorCode.ERROR_PARSER_JSON.msg
                )
            )
        }
    }

}
