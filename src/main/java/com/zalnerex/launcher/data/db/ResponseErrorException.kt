package com.zalnerex.launcher.data.db

import com.zalnerex.launcher.common.http.LResponse

/**
 * A failed answer ending a request flow, with its code, message and the whole response.
 */
class ResponseErrorException(val code: Int, message: String?, val response: LResponse? = null) : Exception(message)
