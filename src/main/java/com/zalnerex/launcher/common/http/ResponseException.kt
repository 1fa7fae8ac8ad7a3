package com.zalnerex.launcher.common.http

/**
 * A failed server answer carried as an exception.
 */
class ResponseException(val response: LResponse) : Exception(response.msg) {
    val code: Int get() = response.code
}
