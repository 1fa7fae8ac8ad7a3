/*
 * Records usage events as single JSON lines holding the event name, value, time and user id,
 * appended to a file for each day. Each public method names an event and passes its value to save.
 */
package com.zalnerex.launcher.data.util.bury

import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Usage events, one JSON line each in the day's file under FilePath.LOG_DIR_BURY.
 */
object BuryDetail {
    private fun save(event: String, value: Any?) {
        val now = System.currentTimeMillis()
        // The time and user id are read on the caller's thread, so the line records when the event
        // happened, not when the log thread writes it.
        val line = JSONObject().put("event", event).put("value", value).put("time", now)
            .put("userId", SessionData.getUserId()).toString()
        ThreadPlugins.runInLogThread(Runnable {
            val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(now))
            File(FilePath.LOG_DIR_BURY, "$day.log").apply { parentFile?.mkdirs() }.appendText(line + "\n")
        })
    }

    @JvmStatic
    fun onClick(code: String) = save("click", code)

    @JvmStatic
    fun loginOnlineFailReason(reason: String?) = save("loginFail", reason)

    @JvmStatic
    fun complementedUserInfoSetQuestionResult(result: Any?) = save("setQuestion", result)

    @JvmStatic
    fun lockApp(lock: Int) = save("lockApp", lock)

    @JvmStatic
    fun userVerify(result: Int) = save("userVerify", result)
}
