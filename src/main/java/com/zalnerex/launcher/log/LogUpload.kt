/*
 * Uploads local log files to two servers: error logs go asynchronously to the Kibana log endpoint
 * as plain JSON, and behaviour logs go synchronously to the big-data collector as a gzipped,
 * Base64-encoded, encrypted and signed payload. Both paths run the same gates in the same order
 * (permission 512, an enabled network, then the PollInterfaceManager interception check) and
 * return before reading the file if any gate fails. Server replies are reported back to
 * PollInterfaceManager under each path's own interface name. A file is deleted only after a
 * successful upload or when it turns out to be empty.
 */
package com.zalnerex.launcher.log

import android.text.TextUtils
import android.util.Base64
import com.xh.xhcore.common.util.XHFileUtil
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.RequestHelper
import com.zalnerex.launcher.common.poll.PollInterfaceManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.cache.UrlCache
import com.zalnerex.launcher.data.util.NetworkUtil
import com.zaze.utils.EncryptionUtil
import com.zaze.utils.FileUtil
import com.zaze.utils.ZCallback
import com.zaze.utils.cache.GzipUtil
import java.io.FileInputStream
import org.json.JSONObject

object LogUpload {
    
    /**
     * 上传error日志到kibana
     *
     * @param type error日志的类型
     */
    fun uploadLogToKibana(packageName: String, filePath: String, type: String) {
        if (!Permission.checkPermission(512L)) {
            MyLog.w("[Lc]::Log", "拒绝客户端日志上传操作,没有权限!($filePath)")
            return
        }

        if (!NetworkUtil.getNetworkType(BaseApplication.getInstance()).isEnable) {
            MyLog.w("[Lc]::Log", "中断客户端日志上传操作,当前没有可用网络")
            return
        }
        // Returning here leaves the file on disk, so a later call can still pick it up.
        if (PollInterfaceManager.isIntercept(PollInterfaceManager.InterfaceName.ERROR_UPLOAD)) {
            // 接口请求被拦截, 放弃上传
            return
        }
        val logContent = XHFileUtil.readFile2String(filePath, "utf-8")
        // An empty file is deleted rather than uploaded, so later calls do not keep finding it.
        if (TextUtils.isEmpty(logContent)) {
            MyLog.w("[Lc]::Log", "日志内容为空, 不上传。$filePath")
            XHFileUtil.deleteFile(filePath)
            return
        }
        MyLog.i("[Lc]::Log", "上传本地日志到kibana")
        val jsonObject = JSONObject()
        // If a put fails, the exception is only printed and the request still goes out with
        // whatever fields were already set.
        try {
            jsonObject.put("logContent", logContent)
            jsonObject.put("packageName", packageName)
            jsonObject.put("type", type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val deviceId = XhApplication.getInstance().deviceId_2
        // A blank device id still yields a usable path; for user 42 the URL ends in
        // /api/v3/users/42/devices/unknown/logs.
        val realDeviceId = if (TextUtils.isEmpty(deviceId)) "unknown" else deviceId

        val url =
            UrlCache.kibanaServerUrl + "/api/v3/users/" + SessionData.userId.toString() + "/devices/" + realDeviceId + "/logs"
        val builder = LRequest.Builder().url(url)
        val body = LRequestBody.create(jsonObject)
        // kibana使用restful使用gzip压缩请求体
        val lRequest =
            builder.post(body).saveError(false).needLog(false).needGzip(true)
                .build()
        // The call returns at once; the file is deleted only in onNext, while onError keeps it and
        // records the failure for ERROR_UPLOAD.
        RequestHelper.requestWithRestful(lRequest, object : ZCallback<LResponse>() {
            override fun onNext(value: LResponse?) {
                PollInterfaceManager.requestSuccess(PollInterfaceManager.InterfaceName.ERROR_UPLOAD)
                XHFileUtil.deleteFile(filePath)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                PollInterfaceManager.requestFail(PollInterfaceManager.InterfaceName.ERROR_UPLOAD)
            }
        })
    }


    /**
     * 上传客户端行为日志数据
     *
     * @param filePath 需要上传的日志文件
     * @return 是否上传成功
     */
    fun uploadBuryToBigData(filePath: String): Boolean {
        if (!Permission.checkPermission(512L)) {
            MyLog.w("[Lc]::Log", "拒绝客户端日志上传操作,没有权限!($filePath)")
            return false
        }

        if (!NetworkUtil.getNetworkType(BaseApplication.getInstance()).isEnable) {
            MyLog.w("[Lc]::Log", "中断客户端日志上传操作,当前没有可用网络")
            return false
        }
        if (PollInterfaceManager.isIntercept(PollInterfaceManager.InterfaceName.BURY_UPLOAD)) {
            // 接口请求被拦截, 放弃上传
            return false
        }
        // The whole file is read into memory as raw bytes; a null or empty result takes the else
        // branch, which deletes the file and returns false.
        val logContent = FileUtil.readBytes(FileInputStream(filePath))
        if (logContent?.isNotEmpty() == true) {
            MyLog.i("[Lc]::Log", "上传日志: $filePath")
            val jsonObject = JSONObject()
            try {
                // One timestamp feeds both the ts field and the signed string, so the two always
                // agree.
                val time = System.currentTimeMillis()
                jsonObject.put("appId", "clientPlatform")
                jsonObject.put("topic", "app_duration")
                jsonObject.put("ts", time)
                // Compression comes first, then NO_WRAP Base64 turns the bytes into a single-line
                // string, which is what LogCompress.encrypt receives.
                val base64Encode = Base64.encode(GzipUtil.compress(logContent), Base64.NO_WRAP)

                //加密后的内容
                val encode =
                    LogCompress.encrypt(base64Encode, "111111")
                // The same constant passed to encrypt is also the last part of the string hashed
                // for the sign field.
                jsonObject.put("content", encode)
                //签名的格式为：md5(appId+topic+content+ts+appKey)
                val sign = EncryptionUtil.getMD5("clientPlatformapp_duration$encode${time}111111")
                jsonObject.put("sign", sign)

                val serverUrl = UrlCache.bigDataUrl
                // A missing collector URL returns false without reporting to PollInterfaceManager
                // and keeps the file.
                if (serverUrl.isNullOrEmpty()) {
                    return false
                }
                val url = "$serverUrl/api/v1/userTrackDataReceiver/collect"
                val builder = LRequest.Builder().url(url)
                val body = LRequestBody.create(jsonObject)
                val lRequest = builder.post(body).saveError(false).needLog(false).build()
                val reply = RequestHelper.requestWithRestfulSync(lRequest)
                if (reply.isSuccessful) {
                    PollInterfaceManager.requestSuccess(PollInterfaceManager.InterfaceName.BURY_UPLOAD)
                    XHFileUtil.deleteFile(filePath)
                    return true
                } else {
                    PollInterfaceManager.requestFail(PollInterfaceManager.InterfaceName.BURY_UPLOAD)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is reached after a non-successful reply or any exception; after an exception
            // nothing is reported to PollInterfaceManager, and in both cases the file is kept.
            return false
        } else {
            MyLog.w("[Lc]::Log", "日志内容为空, 不上传。$filePath")
            XHFileUtil.deleteFile(filePath)
            return false
        }
    }
}
