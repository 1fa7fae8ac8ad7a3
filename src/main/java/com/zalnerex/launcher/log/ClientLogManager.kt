/*
 * Moves, reshapes and uploads client log files found in several directories. Real-time directories
 * are scanned by checkAndUploadKibanaLog, which sends each idle file to Kibana using a type and
 * date parsed from its '#'-separated name. Timing logs are first moved by dumpAllTimingLog to
 * upload paths built by LogFile. Package directories go through checkBigDataLog, which splits,
 * merges and re-splits files around a 512 KiB limit and then uploads each piece. Files still being
 * written are skipped through isUnused, and the catch-log path merges rotated files before
 * uploading with a caller callback.
 */
package com.zalnerex.launcher.log

import android.text.TextUtils
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.common.http.UploadHelper
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.FileUtil
import com.zaze.utils.ZCallback
import com.zaze.utils.ZCommand
import com.zaze.utils.ZStringUtil
import com.zaze.utils.date.DateUtil
import java.io.File
import java.io.FileInputStream

/**
 * @see ClientLogType.APP_TIMING_LOG 定时任务生成的日志类型
 * @see LogFile.APP_TIMING_IO_LOG 应用创建的io的日志dir
 */
object ClientLogManager {

    /**
     * Separator between fields of a log file name; getCatchLogPath writes it and
     * uploadClientLogToKibana splits on it as a regex, which works because '#' has no special
     * regex meaning.
     */
    private const val NAME_SPLIT = "#"

    /**
     * 512 KiB, or 524288 bytes; files above it are split, and the merge threshold is 90% of it.
     */
    private const val LIMIT_SIZE = 512 * 1024L

    /**
     * 直接状态数据等即时上传Kibana状态平台
     */
    @JvmStatic
    fun checkAndUploadKibanaLog(dirPath: String) {
        val sourceDir = File(dirPath)
        MyLog.i("[Lc]::Log", "检查io上传目录 : $dirPath")

        // 排序，最多获取最近修改的5个
        val fileArray = sortFileByModified(sourceDir.listFiles())
        // sortFileByModified returns null for a missing or empty directory, so nothing runs; with
        // five or more entries only the five newest are kept, and with fewer they stay in listing
        // order.
        fileArray?.filter {
            // 可能交给了Runtime进程执行命令行重定向文件，等待重定向完毕。
            isUnused(it)
        }?.forEach {
            if (it.isFile) {
                uploadClientLogToKibana(it)
            } else {
                // Entries that are not regular files are passed to FileUtil.deleteFile instead of
                // being uploaded.
                FileUtil.deleteFile(it)
            }
        }
    }

    /**
     * 需要打包的文件夹
     */
    @JvmStatic
    fun checkAndUploadFileLogDir(dirPath: String) {
        val sourceDir = File(dirPath)
        // Recreates the directory when it is missing, so the listing below finds it; a new
        // directory has no entries and nothing happens.
        formatDir(sourceDir)
        MyLog.i("[Lc]::Log", "检查上传目录 : $dirPath")
        // Each subdirectory is one package handled by checkBigDataLog, and loose files at this
        // level are deleted.
        sourceDir.listFiles()?.forEach { file ->
            if (file.isDirectory) { // 文件夹才处理
                val path = file.absolutePath
                checkBigDataLog(path)
            } else {
                FileUtil.deleteFile(file)
            }
        }
    }

    private fun formatDir(dir: File) {
        // Acts when the path is absent or is not a directory; an existing directory is left alone
        // with its contents.
        if (!dir.exists() || !dir.isDirectory) {
            FileUtil.reCreateDir(dir.absolutePath)
        }
    }

    /**
     * 周期性的上传日志，主要是状态性的日志
     */
    @JvmStatic
    fun dumpAllTimingLog() {
        // Both statistics paths use APP_DAY_STATISTICS, so their files get the same upload type
        // name.
        dumpLog(LogFile.LOG_STATISTICS, ClientLogType.APP_DAY_STATISTICS)
        dumpLog(LogFile.LOG_STATISTICS_DIR, ClientLogType.APP_DAY_STATISTICS)

        // 埋点日志
        dumpLog(LogFile.LOG_DIR_APP_BURY, ClientLogType.APP_BURY_STATISTICS)
        dumpLog(LogFile.BURY_LOG_PATH, ClientLogType.APP_BURY_STATISTICS)

        // apk定时日志
        File(LogFile.APP_TIMING_IO_LOG).listFiles()?.forEach {
            // Each entry under APP_TIMING_IO_LOG is handled as its own directory; dumpLog passes
            // it to formatDir, which acts on any entry that is not a directory.
            dumpLog(it.absolutePath, ClientLogType.APP_TIMING_LOG)
        }
    }

    /**
     * 导出日志
     */
    private fun dumpLog(logFileDir: String, logType: ClientLogType) {
        MyLog.i("[Lc]::Log", "检查日志目录数据（$logFileDir）")
        val statisticsLogDir = File(logFileDir)
        // 格式化日志路径
        formatDir(statisticsLogDir)
        val dumpFiles = statisticsLogDir.listFiles()
        // listFiles returns null when the path is not a readable directory; an empty directory
        // gives an empty array and moves nothing.
        if (dumpFiles == null) {
            MyLog.i("[Lc]::Log", "暂无需要上传的日志!($logFileDir)")
            return
        }
        MyLog.i("[Lc]::Log", "存在${dumpFiles.size}个日志文件需要迁移到上传目录")
        // Only regular files idle for at least one second (the isUnused default) are moved, so the
        // count logged above can include skipped entries.
        dumpFiles.filter {
            // 可能交给了Runtime进程执行命令行重定向文件，等待重定向完毕。
            it.isFile && isUnused(it)
        }.forEach {
            MyLog.d("[Lc]::Log", "移动(${it.absolutePath})")
            FileUtil.move(it.absolutePath, LogFile.createUploadFilePath(logType.typeName, it))
        }
    }

    /**
     * 检查目录下的日志文件是否迁移完毕
     */
    private fun checkBigDataLog(filePath: String) {

        MyLog.i("[Lc]::Log", "检查大数据日志!($filePath)")
        // 无文件需要上传
        if (!FileUtil.exists(filePath)) {
            MyLog.i("[Lc]::Log", "暂无需要上传的日志!($filePath)")
            return
        }
        val packageDir = File(filePath)
        if (!packageDir.isDirectory) {
            // 直接上传
            LogUpload.uploadBuryToBigData(filePath)
        } else {
            // 目录下的压缩文件无用，直接删除
            packageDir.listFiles().forEach {
                // Archives in the package directory are deleted one at a time; a failure is
                // printed and the loop continues with the rest.
                if (it.extension == "7z") {
                    try {
                        FileUtil.deleteFile(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // 筛选 大于512KB 的文件，进行分割
            MyLog.i("[Lc]::Log", "筛选出>${LIMIT_SIZE} 的文件进行分割...")
            // The directory is listed again after the deletions, and each file over 524288 bytes
            // is passed to LogProcessor.splitFile with LIMIT_SIZE.
            val files: MutableList<File> =
                packageDir.listFiles().filter { it.length() > LIMIT_SIZE }
                    .toMutableList()
            files.forEach {
                LogProcessor.splitFile(it, LIMIT_SIZE)
            }

            // 将目录下小文件进行合并成一份文件
            MyLog.i("[Lc]::Log", "将目录下小文件进行合并成一份文件...")
            // The name joins the directory base name with a millisecond timestamp in the form
            // "<dir>_yyyyMMdd_HHmmss_SSS_merged.log", so two runs do not produce the same name.
            val targetName = "${packageDir.nameWithoutExtension}_${
                DateUtil.timeMillisToString(
                    System.currentTimeMillis(), "yyyyMMdd_HHmmss_SSS"
                )
            }_merged.log"
            val mergeFile = File("${packageDir.path}/$targetName")
            MyLog.i("[Lc]::Log", "将目录下的所有日志文件进行合并: ${mergeFile.name}")
            // 524288 * 0.9 = 471859.2 bytes. Only files strictly smaller than this are merged, so
            // a file between this size and 524288 bytes is left as it is.
            val sizeLimit = LIMIT_SIZE * 0.9 // 512*0.9 = 460K
            // A fresh listing includes the pieces produced by the splits above. The merge target
            // has not been created yet, so it is not part of its own input.
            packageDir.listFiles().filter { it.length() < sizeLimit }
                .toMutableList().let {
                    LogProcessor.mergeFile(it, mergeFile)
                }
            MyLog.i("[Lc]::Log", "将合并后的日志文件再次进行分割:${mergeFile.name}")
            // The merged file can exceed the limit again, so it is split one more time.
            LogProcessor.splitFile(mergeFile, LIMIT_SIZE)

            // 上传
            packageDir.listFiles().forEach {
                LogUpload.uploadBuryToBigData(it.absolutePath)
            }
        }
    }

    /**
     * 根据日志修改时间排序，最多取前五个日志
     */
    private fun sortFileByModified(fileArray: Array<File>?): List<File>? {
        // Example: 3 files are returned unsorted, and 7 files give the 5 with the latest
        // lastModified, newest first. Null or empty input gives null.
        return fileArray?.takeIf { it.isNotEmpty() }?.toList().run {
            var result: List<File>? = this
            if (result != null && result.size >= 5) {
                // The comparator arguments are swapped so the sort is descending by modification
                // time.
                result = result.sortedWith(Comparator<File> { it, that ->
                    compareValues(that.lastModified(), it.lastModified())
                })
                result = result.subList(0, 5)
            }
            result
        }
    }

    /**
     * 可能交给了Runtime进程执行命令行重定向文件，等待重定向完毕。
     *
     * 文件最近没有在修改，当前时间与最后修改时间的间隔 >= offset，范围内的文件不处理。
     */
    @JvmStatic
    fun isUnused(file: File, offset: Long = 1000): Boolean {
        // abs also covers modification times in the future; a file stamped 500 ms ahead still
        // counts as in use with the default 1000 ms.
        return Math.abs(
            System.currentTimeMillis() - file.lastModified()
        ) >= offset
    }

    /**
     * 采集日志等
     */
    @JvmStatic
    fun uploadCatchLog(packageName: String, callback: ZCallback<String>) {
        // Merging and upload run on the log thread, so the caller returns at once and the callback
        // is invoked from that thread.
        ThreadPlugins.runInLogThread {
            val cacheName = getCatchLogPath(packageName)
            // 1.合并日志
            val bakName = "$cacheName.bak"
            val name0 = "${cacheName}.1"
            val name = "${cacheName}"
            // Order matters. The older ".1" file is appended to the .bak file before the current
            // file, and each source is deleted after it is appended. The combined .bak then takes
            // the current name.
            mergeFile(bakName, name0)
            mergeFile(bakName, name)
            File(bakName).renameTo(File(name)) // 重命名
            // 2.上传日志
            uploadToLogService(name, callback)
        }
    }

    @JvmStatic
    fun getCatchLogPath(packageName: String): String {
        // For example, package "p" gives LOG_DIR/catch#p#.log.
        return "${FilePath.LOG_DIR}/catch$NAME_SPLIT$packageName$NAME_SPLIT.log"
    }


    /**
     * 合并两份文件
     */
    private fun mergeFile(destPath: String, sourcePath: String) {
        val sourceFile = File(sourcePath)
        if (sourceFile.exists()) {
            // Appends the source contents to dest (the true flag) and then deletes the source; a
            // missing source does nothing.
            FileUtil.writeToFile(File(destPath), FileInputStream(sourceFile), true)
            FileUtil.deleteFile(sourceFile)
        }
    }

    /**
     * 上传日志
     */
    @JvmStatic
    fun uploadClientLogToKibana(file: File) {
        // Returns without uploading for files that are missing, not regular or not readable.
        if (!file.exists() || !file.isFile || !file.canRead()) {
            return
        }
        val fileName = file.absolutePath

        // 拼接日志名格式
        val logName = fileName.substring(fileName.lastIndexOf("/") + 1)
        val split = logName.split(Regex(NAME_SPLIT))
        if (split.size <= 1) {
            return
        }
        var type = split[0] // 日志类型
        val date = split[1] // 日志生成日期

        // An empty field, as in "#D", skips the upload.
        if (type.isNotEmpty() && date.isNotEmpty()) {
            // 日志类型对应
            type = when (type) {
                ClientLogType.CRASH.typeName -> ClientLogType.CRASH.type
                ClientLogType.UPLOAD.typeName -> ClientLogType.UPLOAD.type
                ClientLogType.ERROR.typeName -> ClientLogType.ERROR.type

                ClientLogType.NET_ERROR.typeName -> ClientLogType.NET_ERROR.type
                else -> type // 其他就是正确的值直接赋值
            }
            LogUpload.uploadLogToKibana(date, fileName, type)
        }
    }

    /**
     * 上传捕获的日志
     */
    @JvmStatic
    fun uploadToLogService(filePath: String, callback: ZCallback<String>) {
        val file = File(filePath)
        // A missing file reports ERROR_PARAMS and then completes, without calling onNext.
        if (!file.exists()) {
            callback.onError(ErrorCode.ERROR_PARAMS.code, "没有日志: $filePath")
            callback.onCompleted()
            return
        }
        UploadHelper.uploadFileLogService(filePath, object : ZCallback<String>() {
            override fun onNext(t: String) {
                // The local log is deleted only after a non-empty response; on errors the file
                // stays on disk.
                if (!TextUtils.isEmpty(t) && file.exists()) {
                    file.delete()
                }
                callback.onNext(t)
            }

            override fun onError(errorCode: Int, msg: String?) {
                callback.onError(errorCode, msg)
            }

            override fun onCompleted() {
                callback.onCompleted()
            }
        })
    }

    /**
     * 获取指定的进程号
     */
    private fun getAppPid(packageName: String): Int {
        // Takes the first line of the "ps | grep" output and parses its second
        // whitespace-separated column as the pid. It returns 0 when the command fails, gives no
        // lines or the line has fewer than two columns.
        MyLog.d("[Lc]::Log", "getAppPid : $packageName")
        val execCmdForRes = ZCommand.execCmdForRes("ps | grep $packageName")
        if (ZCommand.isSuccess(execCmdForRes) && execCmdForRes.successList.size > 0) {
            val logStr: String = execCmdForRes.successList[0]
            MyLog.d("[Lc]::Log", "getAppPid : $logStr")
            logStr.split("\\s+".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray().let {
                    if (it.size > 1) {
                        return ZStringUtil.parseInt(it[1])
                    }
                }
        }
        return 0
    }
}
