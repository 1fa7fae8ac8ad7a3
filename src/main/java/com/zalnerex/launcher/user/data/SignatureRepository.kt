package com.zalnerex.launcher.user.data

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.download.DownloadCallback
import com.zalnerex.launcher.common.download.DownloadManager
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.http.UploadHelper
import com.zalnerex.launcher.common.http.download.downloadCallback
import com.zalnerex.launcher.common.http.download.savePath
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.entity.SignatureInfo
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.ZCallback
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/**
 * The sign-for-receipt: the form and its picture sent to the server, the rare-character list, the
 * skips the user has left, and the status kept on the device.
 */
class SignatureRepository : BaseRemoteDataSource() {
    private fun sp() = BaseApplication.instance.getSharedPreferences("signature", Context.MODE_PRIVATE)

    private fun signature() = "/api/v1/users/${SessionData.getUserId()}/signature"

    /**
     * How many more times the user may skip signing.
     */
    fun updateSignIgnoreCount(count: Int) = sp().edit().putInt("signIgnoreCount", count).apply()

    fun needTipSignIgnore() = sp().getInt("signIgnoreCount", 0) > 0

    /**
     * Skips signing until tomorrow; the server counts the skip and gives the skips left.
     */
    fun tomorrowToSign(): Flow<Boolean> =
        requestByFlow(LRequest.Builder().url(url() + signature() + "/ignore").post(LRequestBody.create("{}")).build()).map {
            updateSignIgnoreCount(JSONObject(it.responseBody).optInt("signIgnoreRemainingTimes"))
            true
        }

    fun uploadSignatureForm(json: String, callback: ZCallback<String>) = requestPostFul(signature(), json, callback)

    /**
     * Sends the signature's picture; gives its address.
     */
    fun uploadSignatureImage(path: String): String =
        JSONObject(UploadHelper.uploadFile(url() + signature() + "/image", path)).getString("url")

    /**
     * When the server's rare-character list last changed.
     */
    fun getRarelyWordsChangeTime(): Observable<Long> =
        getSync("/api/v1/pub/signature/rarelyWords/time", null).subscribeOn(ThreadPlugins.requestScheduler()).map {
        if (!it.isSuccessful()) throw ResponseException(it)
        JSONObject(it.responseBody).getLong("changeTime")
    }

    fun downloadRarelyWordFile(path: String, callback: DownloadCallback) {
        val builder = LRequest.Builder().url(url() + "/api/v1/pub/signature/rarelyWords/file")
        builder.savePath = path
        builder.downloadCallback = callback
        DownloadManager.download(builder.build())
    }

    fun saveSignatureStatus(status: SignatureInfo.SignatureStatus) = sp().edit().putString("status", status.name).apply()
}
