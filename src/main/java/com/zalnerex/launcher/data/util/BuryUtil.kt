package com.zalnerex.launcher.data.util

import com.zalnerex.launcher.log.LogFile
import com.zaze.utils.FileUtil
import com.zaze.utils.date.DateUtil
import java.io.File

/**
 * Keeps tracking events in the day's bury log, which the log service sends later.
 */
object BuryUtil {
    @JvmStatic
    fun saveBury(eventId: String, value: String) {
        val now = System.currentTimeMillis()
        val file = File(LogFile.LOG_DIR_APP_BURY, "bury#${DateUtil.timeMillisToString(now, "yyyyMMdd")}#.log")
        FileUtil.writeToFile(file, "$eventId,$value,$now\n", 512 * 1024L)
    }
}
