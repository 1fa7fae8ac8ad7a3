package com.zalnerex.launcher.common.crash

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import com.zalnerex.launcher.component.MyLog

/**
 * Counts starts that did not end normally. Each start raises the level until
 * markStartupNormally sets it back; a level above 0 at start means the last start failed, and
 * SERIOUS_LEVEL or more means the app keeps crashing, so start-up work is skipped.
 */
object CrashLevelManager {
    const val SERIOUS_LEVEL = 3
    private const val KEY_LEVEL = "crash_level"
    private var sp: SharedPreferences? = null

    /**
     * The level read at start, before this start counted.
     */
    @Volatile
    var level = 0
        private set

    fun initLevel(context: Context) {
        sp = context.getSharedPreferences("crash_level", Context.MODE_PRIVATE)
        level = sp?.getInt(KEY_LEVEL, 0) ?: 0
    }

    fun onAppStart() {
        sp?.edit()?.putInt(KEY_LEVEL, level + 1)?.commit()
    }

    fun isStartError(): Boolean = level > 0

    fun isSeriousCrash(): Boolean = level >= SERIOUS_LEVEL

    fun notifyError(context: Context) {
        MyLog.w("[Lc]::Crash", "上次启动异常，异常等级：$level")
        if (isSeriousCrash()) {
            Toast.makeText(context, "应用多次启动异常", Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun markStartupNormally() {
        level = 0
        sp?.edit()?.putInt(KEY_LEVEL, 0)?.apply()
    }
}
