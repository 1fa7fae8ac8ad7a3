package com.zalnerex.launcher.common.http

import com.zaze.utils.ZCallback

/**
 * One request sent in the background, its answer body given to a callback.
 */
class LCall(private val request: LRequest) {
    fun execute(callback: ZCallback<String>): Int = RequestHelper.requestWithRestful(request, callback)
}
