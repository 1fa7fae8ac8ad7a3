package com.zalnerex.launcher.reminder

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The code of every answer the app's requests get, for the network reminders.
 */
object HttpCodeObserver {
    private val codes = MutableSharedFlow<Int>(extraBufferCapacity = 64)

    val codeFlow: SharedFlow<Int> = codes

    fun post(code: Int) {
        codes.tryEmit(code)
    }
}
