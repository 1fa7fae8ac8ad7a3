/*
 * Downloads files in the background with one shared OkHttp client, writing each body to its
 * request's savePath while hashing it, and reports through the request's DownloadCallback.
 * download submits the work to the IO executor and keeps its Future in running until the task
 * ends. While isClosed is set by stopAllAndClose, download fails at once, and start clears the
 * flag. Failure codes are -1 for a closed manager or a thrown exception, the HTTP status for a bad
 * answer, and -2 for an md5 mismatch.
 */
package com.zalnerex.launcher.common.download

import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.download.downloadCallback
import com.zalnerex.launcher.common.http.download.md5
import com.zalnerex.launcher.common.http.download.savePath
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.UrlCache
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the app's downloads: each request's file is written to its savePath, checked against its
 * md5 when one is given, and reported to its downloadCallback. stopAllAndClose cancels every
 * running one and refuses new ones until start is called again.
 */
object DownloadManager {
    private const val TAG = "[Lc]::Download"
    private val client = OkHttpClient()
    private val ids = AtomicInteger()
    /**
     * Futures by id, so stopAllAndClose can cancel them; each task removes its own entry in its
     * finally block.
     */
    private val running = ConcurrentHashMap<Int, Future<*>>()

    @Volatile
    var isClosed = false
        private set

    @JvmStatic
    fun start() {
        isClosed = false
    }

    @JvmStatic
    fun stopAllAndClose() {
        isClosed = true
        // cancel(true) interrupts the worker thread. The read loop in run sees the flag and
        // throws, and download's catch reports that as onFailed with -1.
        running.values.forEach { it.cancel(true) }
        running.clear()
        MyLog.i(TAG, "all downloads stopped")
    }

    /**
     * Starts the download in the background; returns its id.
     */
    @JvmStatic
    fun download(request: LRequest): Int {
        // The id is taken even when closed, so every call gets a new one, starting at 1.
        val id = ids.incrementAndGet()
        val callback = request.downloadCallback
        val savePath = request.savePath ?: ""
        if (isClosed) {
            callback?.onFailed(id, -1, "下载已关闭", savePath)
            return id
        }
        running[id] = ThreadPlugins.ioExecutor().submit {
            try {
                callback?.onStart(id)
                run(id, request, savePath, callback)
            } catch (e: Exception) {
                MyLog.w(TAG, "download failed: ${request.url}", e)
                callback?.onFailed(id, -1, e.message, savePath)
            } finally {
                running.remove(id)
            }
        }
        return id
    }

    private fun run(id: Int, request: LRequest, savePath: String, callback: DownloadCallback?) {
        // A url starting with "/" is taken as relative to the server, so "/f.apk" becomes
        // UrlCache.httpUrl + "/f.apk".
        val url = if (request.url.startsWith("/")) UrlCache.httpUrl + request.url else request.url
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                callback?.onFailed(id, response.code(), "HTTP ${response.code()}", savePath)
                return
            }
            val total = body.contentLength().toDouble()
            val file = File(savePath).apply { parentFile?.mkdirs() }
            val digest = MessageDigest.getInstance("MD5")
            var done = 0.0
            body.byteStream().use { input ->
                file.outputStream().use { out ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        if (Thread.currentThread().isInterrupted) throw InterruptedException("cancelled")
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        digest.update(buffer, 0, n)
                        done += n
                        // With an unknown length, contentLength is -1, so total is reported as
                        // equal to done; after 32768 bytes both are 32768.
                        callback?.onProgress(id, if (total > 0) total else done, done, null)
                    }
                }
            }
            // Lowercase hex, two digits per byte, so 32 characters. The compare below ignores
            // case, and a null or empty md5 skips the check.
            val md5 = digest.digest().joinToString("") { "%02x".format(it) }
            val expected = request.md5
            if (!expected.isNullOrEmpty() && !expected.equals(md5, ignoreCase = true)) {
                file.delete()
                callback?.onFailed(id, -2, "md5 不一致", savePath)
            } else {
                callback?.onSuccess(id, null, savePath)
            }
        }
    }
}
