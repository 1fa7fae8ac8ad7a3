/*
 * Adapts a string-result ZCallback to the continuation awaited in requestNeedUpdate. An error code
 * resumes it with a NetworkException, and a response body is turned into an UpdateBean and resumed
 * as success, or as a JSON-parse NetworkException if conversion throws.
 */
package com.zalnerex.launcher.reminder

import com.google.gson.reflect.TypeToken
import com.xh.xhcore.common.http.strategy.LogUtils
import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.ext.NetworkException
import com.zalnerex.launcher.ext.getGson
import com.zalnerex.launcher.ext.stringOfType
import com.zaze.utils.ZCallback

import kotlinx.coroutines.CancellableContinuation

class RequestNeedUpdateCallback(private val continuation: CancellableContinuation<UpdateBean?>): ZCallback<String>() {
    override fun onCompleted() {
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        super.onError(errorCode, errorMsg)
        val exception = NetworkException(errorCode, errorMsg)
        continuation.resumeWith(Result.failure(exception))
    }
    override fun onNext(data: String?) {
        runCatching {
            val type = object : TypeToken<UpdateBean?>() {}
            // When stringOfType reports true, the data is cast rather than parsed, and a failed
            // cast ends in onFailure.
            if (type.type.stringOfType()) {
                data as UpdateBean
            } else {
                // With Gson, a null body yields null, which the caller reads as no update.
                getGson().fromJson<UpdateBean?>(data, type.type)
            }
        }.onSuccess {
            continuation.resumeWith(Result.success(it))
        }.onFailure {
            LogUtils.e("suspendRequest->onFailure${it.message}")
            continuation.resumeWith(Result.failure(NetworkException(ErrorCode.ERROR_PARSER_JSON.code, ErrorCode.ERROR_PARSER_JSON.msg)))
        }
    }
}
