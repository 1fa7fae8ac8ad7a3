/*
 * Bound service that runs the periodic log upload loop and the crash directory watchers. Binding
 * starts one worker thread. The thread sleeps for looperCheckInterval and then, if the permission
 * check passes and a user is logged in, hands real-time, timing, file-package and IO upload
 * directories to ClientLogManager. Two LogDirListener instances report files back through
 * uploadToKibana. Unbinding clears isRunning, shuts down the executor and stops the watchers.
 */
package com.zalnerex.launcher.log

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.Configuration
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.CacheManager
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.LauncherSPUtil
import com.zalnerex.launcher.router.thread.DefaultFactory
import com.zaze.utils.FileUtil
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * @see LogDirListener
 * 大数据log入口
 */
class LogService : Service(), LogDirListener.UploadCallback {

    /**
     * 轮询是否运行中
     */
    @Volatile
    private var isRunning = false

    private val config = LogServiceConfig() // 配置

    /**
     * One core and one maximum thread with an unbounded queue, so tasks run one at a time; onBind
     * submits the single long-running loop.
     */
    private val looperExecutor = ThreadPoolExecutor( // 轮训上传线程池
        1, 1,
        1, TimeUnit.MINUTES, LinkedBlockingQueue(),
        DefaultFactory("log")
    )

    /**
     * 目录监听
     */
    private val listenerList = arrayListOf(
        LogDirListener(LogFile.LOG_DIR_CRASH_AND_UPLOAD, this), // 后台应用主动上传日志的目录监控
        LogDirListener(LogFile.CRASH_LOG_PATH, this), // crash日志目录监听
    )

    override fun onBind(intent: Intent?): IBinder? {
        // The environment is loaded and the cache cleared before the loop starts.
        Configuration.loadEnvironment()
        CacheManager.clearCache()

        // 启动定时任务
        isRunning = true
        looperExecutor.execute {
            MyLog.i("[Lc]::Log", "LogService start : ${Thread.currentThread().id}")
            while (isRunning) {
                try {
                    // The sleep comes first, so the first pass runs one interval after binding.
                    // Throwable is caught so that a failing pass does not end the loop.
                    SystemClock.sleep(config.looperCheckInterval)
                    loopRun()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            MyLog.e("[Lc]::Log", "LogService stop : ${Thread.currentThread().id}")
        }

        // 开启目录监听
        startWatching()
        // No binder is returned; binding only drives the start and stop of the loop.
        return null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        isRunning = false
        // shutdown does not interrupt the running loop. The loop exits after its current sleep and
        // pass, once it reads isRunning as false.
        looperExecutor.shutdown()

        // 关闭目录监听
        stopWatching()
        return super.onUnbind(intent)
    }

    private fun loopRun() {
        // 校验权限
        if (!Permission.checkPermission(512L)) {
            return
        }
        // The net-check directory is deleted on every permitted pass, even when no user is logged
        // in.
        FileUtil.deleteFile(LogFile.LOG_DIR_NET_CHECK)
        // 无用户已登录
        if (SessionData.getUserId() <= 0L) {
            MyLog.w("[Lc]::Log", "跳过自动上传日志文件, 没有获取到用户信息！")
            return
        }
        // 处理实时日志
        dealRealTimeLog()
        // 处理定时任务日志
        dealTimingLog()
    }

    /**
     * 获取实时日志上传
     */
    private fun dealRealTimeLog() {
        config.getRealTimeFiles().forEach {
            ClientLogManager.checkAndUploadKibanaLog(it)
        }
    }

    /**
     * 统计文件信息上传
     */
    private fun dealTimingLog() {
        // The time since the last stored upload is compared with timingLogCheckInterval. abs keeps
        // the check working if the stored time lies in the future. When the interval has passed,
        // the logs are dumped and the current time is stored.
        if (Math.abs(System.currentTimeMillis() - LauncherSPUtil.getStatisticsLogUploadTime())
            > config.timingLogCheckInterval
        ) {
            ClientLogManager.dumpAllTimingLog() // 导出定时统计的日志
            LauncherSPUtil.setStatisticsLogUploadTime(System.currentTimeMillis())
        }
        // These two checks run on every pass, whatever the timing interval.
        ClientLogManager.checkAndUploadFileLogDir(LogFile.LOG_DIR_UPLOAD_BY_FILE) // 检测打包上传
        ClientLogManager.checkAndUploadKibanaLog(LogFile.LOG_DIR_UPLOAD_BY_IO) // 检测IO上传
    }

    /**
     * 开启目录监听
     */
    private fun startWatching() {
        listenerList.forEach {
            it.startWatching()
        }
    }

    /**
     * 关闭目录监听
     */
    private fun stopWatching() {
        listenerList.forEach {
            it.stopWatching()
        }
    }

    /**
     * 处理单个文件
     */
    override fun uploadToKibana(file: File) {
        MyLog.d("[Lc]::Log", "uploadByIo : ${file.absolutePath}")
        val absolutePath = file.absolutePath
        // Files whose path contains this app's package name are ignored. Of the rest, only names
        // starting with the crash type name are uploaded, and other files are dropped.
        if (absolutePath.contains(BaseApplication.getInstance().packageName)) {
            // 过滤app自己的日志
        } else if (file.name.startsWith(ClientLogType.CRASH.typeName)) {
            ClientLogManager.uploadClientLogToKibana(file)
        }
    }
}
