package com.zalnerex.launcher.log

import com.zalnerex.launcher.common.constants.FilePath
import java.io.File

/**
 * Where the platform's logs are written and gathered for upload. A log's name starts with its
 * type and date, split by '#': "crash#20261217#…".
 */
object LogFile {
    /** Logs the platform's other apps hand in to be sent at once. */
    @JvmField val LOG_DIR_CRASH_AND_UPLOAD = FilePath.LOG_DIR + "/upload/now"

    /** Crash logs of the platform's apps, sent as they appear. */
    @JvmField val CRASH_LOG_PATH = FilePath.LOG_DIR + "/crash"

    @JvmField val LOG_DIR_APP_ERROR = FilePath.LOG_DIR_ERROR

    @JvmField val NETWORK_ERROR_LOG_PATH = FilePath.LOG_DIR + "/netError"

    /** The network check's scratch files, dropped on every pass. */
    @JvmField val LOG_DIR_NET_CHECK = FilePath.LOG_DIR + "/netCheck"

    /** Directories of logs packed and sent to the tracking server, one per log type. */
    @JvmField val LOG_DIR_UPLOAD_BY_FILE = FilePath.LOG_DIR + "/upload/file"

    /** Logs sent one by one to the log server. */
    @JvmField val LOG_DIR_UPLOAD_BY_IO = FilePath.LOG_DIR + "/upload/io"

    @JvmField val LOG_STATISTICS = FilePath.LOG_DIR + "/statistics"

    @JvmField val LOG_STATISTICS_DIR = FilePath.BASE_PATH + "/statistics"

    @JvmField val LOG_DIR_APP_BURY = FilePath.LOG_DIR_BURY

    @JvmField val BURY_LOG_PATH = FilePath.BASE_PATH + "/bury"

    /** One directory per app of the logs its timed tasks write. */
    @JvmField val APP_TIMING_IO_LOG = FilePath.LOG_DIR + "/timing"

    /**
     * Where [file] goes to be packed and sent as a log of [typeName].
     */
    @JvmStatic
    fun createUploadFilePath(typeName: String, file: File): String = "$LOG_DIR_UPLOAD_BY_FILE/$typeName/${file.name}"
}
