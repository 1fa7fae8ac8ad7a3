package com.xh.xhcore.common.statistic

import android.os.Environment
import java.io.File

/**
 * xhcore's tracking data: its live bury log is closed off so the platform's log service can send
 * it.
 */
object DataCollectionUtil {
    private val buryDir get() = File(Environment.getExternalStorageDirectory(), "zalnerex/bury")

    /**
     * Moves the live bury log aside under a name of its own; true when there was one.
     */
    @JvmStatic
    fun dumpBury(): Boolean {
        val live = File(buryDir, "bury.log")
        return live.exists() && live.renameTo(File(buryDir, "bury_${System.currentTimeMillis()}.log"))
    }
}
