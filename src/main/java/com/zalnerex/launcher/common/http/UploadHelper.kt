package com.zalnerex.launcher.common.http

import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.cache.UrlCache
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.ZCallback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads files: to the log service, or to a given address.
 */
object UploadHelper {
    private val client = OkHttpClient()

    /**
     * Sends the file as a multipart upload; the callback gets the service's answer body.
     */
    @JvmStatic
    fun uploadFileLogService(filePath: String, callback: ZCallback<String>) {
        ThreadPlugins.runInLogThread(Runnable {
            val url = UrlCache.kibanaServerUrl + "/api/v3/users/" + SessionData.getUserId() + "/devices/" +
                BaseApplication.instance.deviceId_2 + "/files"
            try {
                callback.onNext(uploadFile(url, filePath))
            } catch (e: ResponseException) {
                callback.onError(e.code, e.message)
            } catch (e: Exception) {
                callback.onError(ErrorCode.ERROR_NETWORK.code, e.message)
            }
            callback.onCompleted()
        })
    }

    /**
     * Sends the file to [url] as a multipart upload, on the calling thread; gives the answer body.
     */
    @JvmStatic
    fun uploadFile(url: String, filePath: String): String {
        val file = File(filePath)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
            .build()
        val builder = Request.Builder().url(url).post(body)
        LRequestHeader.defaultHeaders().forEach { (k, v) -> if (k != "Content-Type") builder.header(k, v) }
        client.newCall(builder.build()).execute().use {
            if (!it.isSuccessful) throw ResponseException(LResponse(it.code(), it.body()?.string() ?: ""))
            return it.body()?.string() ?: ""
        }
    }
}
