/*
 * Supplies an access key, secret and token to callers. It checks a weakly held in-memory map
 * first, then a per-user JSON file, and only then fetches from the server. getAkSk and reset both
 * go through internalAkSk, which, under the callbacks lock, either answers at once from a cache or
 * queues the callback and starts a single request while isRunning is set. A successful response is
 * decrypted by parse, stored in memory and on disk, and passed to every queued callback, while any
 * failure reaches them through innerFailed. Both paths empty the queue and clear isRunning, so the
 * next call can fetch again.
 */
package com.xh.xhcore.common.eos

import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.config.XHAppConfigProxy
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.LogUtils
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy
import com.xh.xhcore.common.http.strategy.xh.upload.aksk.AesEncryptUtils
import com.xh.xhcore.common.http.strategy.xh.upload.aksk.AesEncryptionAlgorithm
import com.xh.xhcore.common.oss.OssConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * 缓存规则：
 * 1、本地缓存
 * 2、内存缓存
 */
object EOSAkSkUtil {

    /** 类标识 */
    private const val tag = "EOSAkSkUtil"

    /** Key：Ak */
    private const val KEY_AK = "KEY_AK"

    /** Key：Sk */
    private const val KEY_SK = "KEY_SK"

    /** Key：Token */
    private const val KEY_TOKEN = "KEY_TOKEN"

    /** Key：Time */
    private const val KEY_TIME = "KEY_TIME"

    /** AES加密的Key */
    private const val AES_KEY = "your-aes-key-16b"

    /** 弱引用 */
    private var weakReference: WeakReference<Map<String, String>>? = null

    /** 回调集合 */
    private val callbacks = mutableListOf<OnEOSAkSkCallback>()

    /** 是否正在获取Ak、Sk */
    private var isRunning = false

    /**
     * 获取Ak、Sk
     */
    @JvmStatic
    fun getAkSk(callback: OnEOSAkSkCallback?) {
        // Passes a one-second margin, so credentials that expire within the next 1000 ms count as
        // expired and trigger a fetch.
        internalAkSk(time = 1000L, reset = false, callback)
    }

    /**
     * 重新获取Ak、Sk
     */
    @JvmStatic
    fun reset(callback: OnEOSAkSkCallback?) {
        // Uses the same margin as getAkSk, but drops both caches first so that a fetch always
        // follows, unless one is already running.
        internalAkSk(time = 1000L, reset = true, callback)
    }

    /**
     * 获取Ak、Sk
     */
    @JvmStatic
    private fun internalAkSk(time: Long, reset: Boolean, callback: OnEOSAkSkCallback?) {
        // The lock keeps the isRunning check and the callback queue consistent with innerSuccess
        // and innerFailed, which clear them from the request's thread.
        synchronized(callbacks) {
            // While a fetch is in flight, the callback waits for that fetch's result instead of
            // starting a second request; this holds for reset too, which then neither clears the
            // caches nor refetches.
            if (isRunning) {
                callback?.let { callbacks.add(it) }
                return
            }

            if (reset) { // 重置
                // 删除内存数据
                weakReference = null

                // 删除本地数据
                deleteFile()
            } else {
                // On a cache hit, isValid has already called the callback, so returning here
                // avoids queuing it and calling it a second time.
                if (getMemory(time, callback)) {
                    return
                }

                // Only reached when memory is empty or stale; a valid file entry also refills the
                // memory cache.
                if (getLocal(time, callback)) {
                    return
                }
            }

            // 记录回调
            callback?.let { callbacks.add(it) }

            // 标识正在获取Ak、Sk
            isRunning = true

            // 请求最新的Ak、Sk
            request()
        }
    }

    /**
     * 判断内存中，是否存在有效数据
     */
    private fun getMemory(time: Long, callback: OnEOSAkSkCallback?): Boolean {
        // The map may already have been garbage-collected, in which case the file is consulted
        // next.
        val map = weakReference?.get() ?: return false
        val expireTime = map[KEY_TIME]
        val ak = map[KEY_AK]
        val sk = map[KEY_SK]
        val token = map[KEY_TOKEN]
        if (isValid(expireTime, ak, sk, token, time, callback)) {
            LogUtils.d(tag, "内存中已经存在")
            return true
        }
        return false
    }

    /**
     * 判断本地，是否存在有效的数据
     */
    private fun getLocal(time: Long, callback: OnEOSAkSkCallback?): Boolean {
        val data = read()
        if (data.isNullOrBlank()) {
            return false
        }

        // Text that isn't JSON, as an interrupted write leaves, counts as no data
        val json = try {
            JSONObject(data)
        } catch (e: Exception) {
            LogUtils.e(tag, e)
            return false
        }
        // Missing keys come back blank rather than null, and isValid rejects blank values.
        val expireTime = json.optString(KEY_TIME)
        val ak = json.optString(KEY_AK)
        val sk = json.optString(KEY_SK)
        val token = json.optString(KEY_TOKEN)
        if (isValid(expireTime, ak, sk, token, time, callback)) {
            // Refills the memory cache, so later calls skip the file read until the map is
            // collected.
            weakReference = WeakReference(mutableMapOf(KEY_AK to ak, KEY_SK to sk, KEY_TIME to expireTime, KEY_TOKEN to token))
            LogUtils.d(tag, "本地已存储")
            return true
        }
        return false
    }

    /**
     * 判断 Ak、Sk 是否有效
     */
    private fun isValid(
        time: String?,
        ak: String?,
        sk: String?,
        token: String?,
        outTime: Long,
        callback: OnEOSAkSkCallback?
    ): Boolean {
        // Time Ak Sk token
        if (time.isNullOrBlank() || ak.isNullOrBlank() || sk.isNullOrBlank() || token.isNullOrBlank()) {
            return false
        }

        // The expiry is stored as epoch milliseconds in text form; text that does not parse counts
        // as invalid.
        val end = time.toLongOrNull()
        // Valid only if the expiry minus the margin is after now: an expiry 10,000 ms away passes
        // with a 1000 ms margin, but one 800 ms away fails and leads to a fetch.
        if (end == null || end - outTime <= System.currentTimeMillis()) {
            return false
        }

        // 回调成功
        callback?.success(ak, sk, token)
        // A true result means the credentials were already delivered here, so callers must not
        // call the callback again.
        return true
    }

    /**
     * 获取文件位置
     */
    private fun getFile(): File? {
        // The app's own files folder, which other apps can't read
        val file = File(XhBaseApplication.mContext.filesDir, "${XhBaseApplication.getXHUserId()}" + ".eosaksk")
        // The file is named by the user id, so each user has a separate cache file.
        if (file.exists()) {
            return file
        }

        // A missing file is created empty; read then returns blank text, which getLocal treats as
        // no cache.
        if (file.createNewFile()) {
            return file
        }
        // Returning null makes read, write and deleteFile do nothing.
        LogUtils.e(tag, "文件创建失败")
        return null
    }

    /**
     * 删除文件
     */
    private fun deleteFile() {
        try {
            // Exceptions from creating or deleting the file are logged, not thrown, so reset
            // always goes on to request.
            val file = getFile() ?: return
            file.delete()
        } catch (e: Exception) {
            LogUtils.e(tag, e)
        }
    }

    /**
     * 读取缓存的Ak、Sk的文件数据
     */
    private fun read(): String? {
        var fis: FileInputStream? = null
        try {
            val file = getFile() ?: return null
            fis = FileInputStream(file)
            // The buffer is sized by available() and filled by a single read call.
            val buffer = ByteArray(fis.available())
            fis.read(buffer)
            // Decoded as UTF-8, the same charset that write uses through toByteArray.
            return String(buffer)
        } catch (e: Exception) {
            LogUtils.e(tag, e)
        } finally {
            fis?.close()
        }
        return null
    }

    /**
     * 写入 Ak、Sk 数据
     */
    private fun write(value: String?): Boolean {
        var fos: FileOutputStream? = null
        return try {
            val file = getFile() ?: return false
            fos = FileOutputStream(file)
            // FileOutputStream truncates the file, so each write replaces the previous entry; a
            // null value becomes empty text, which getLocal reads as no cache.
            fos.write((value ?: "").toByteArray())
            true
        } catch (e: Exception) {
            LogUtils.e(tag, e)
            false
        } finally {
            fos?.close()
        }
    }

    /**
     * 请求Ak、Sk
     */
    private fun request() {
        val domain = "storage.example" // 领域
        // The callback is not moved to the main thread, so parsing, caching and every queued
        // callback run on the request's thread.
        XHRequestOkHttpProxy.createOkHttp()
            .setUrl(OssConfig.ALI_AK_SK_HOST + "/XHFileServer/sts/certificate")
            .setExchangeToMainThread(false)
            .addQueryParam("appName", XHAppConfigProxy.getInstance().appId)
            .addQueryParam("objStorageDomain", domain)
            .setMethod("GET")
            .setCallback(object : XHRequestCallBack.HttpCallBack<String>() {

                override fun success(body: String?) {
                    // Success and failure both end in innerSuccess or innerFailed, which release
                    // isRunning.
                    parse(body)
                }

                override fun failed(code: Int, msg: String?) {
                    LogUtils.w(tag, "接口请求失败 code = $code  msg = $msg")
                    innerFailed(code, msg)
                }
            })
            .request()
    }

    /**
     * 返回的数据
     * accessSecret、accessKey、expiration、securityToken
     *
     * 解析请求成功的数据
     */
    internal fun parse(body: String?) {
        // Each early exit goes through innerFailed with code -1, so queued callbacks are released
        // and isRunning is cleared.
        if (body.isNullOrBlank()) {
            LogUtils.w(tag, "AkSk返回的数据中，存在异常的数据 body = $body")
            innerFailed(-1, "AkSk返回的数据中，存在异常的数据 body = $body")
            return
        }

        try {
            val json = JSONObject(body)
            // Only the response field is used, and its value must be decrypted before the
            // credential fields can be read.
            val data = json.optString("response")

            // accessSecret、accessKey、expiration、securityToken
            if (data.isNullOrBlank()) {
                LogUtils.w(tag, "AkSk返回的数据中，存在异常的数据 body = $body")
                innerFailed(-1, "AkSk返回的数据中，存在异常的数据 body = $body")
                return
            }

            // 解密
            val key = AesEncryptUtils.loadAesKey(AES_KEY)
            // The same loaded key is passed as both constructor arguments.
            val algorithm = AesEncryptionAlgorithm(key, key)
            val result = algorithm.decrypt(data)

            if (result.isNullOrBlank()) {
                LogUtils.w(tag, "AkSk返回的数据，解密失败 data = $data")
                innerFailed(-1, "AkSk返回的数据，解密失败 data = $data")
                return
            }

            val resultData = JSONObject(result)
            val accessKey = resultData.optString("accessKey")
            val accessSecret = resultData.optString("accessSecret")
            val expiration = resultData.optString("expiration")
            val securityToken = resultData.optString("securityToken")
            if (expiration.isNullOrBlank() || accessKey.isNullOrBlank() || accessSecret.isNullOrBlank() || securityToken.isNullOrBlank()) {
                LogUtils.w(tag, "AkSk返回的数据中，存在异常的数据 data = $data")
                innerFailed(-1, "AkSk返回的数据中，存在异常的数据 data = $data")
                return
            }

            // 转化为时间戳
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            // The pattern treats the trailing Z as a literal, so the zone must be set to UTC here;
            // otherwise the time would be read in the device's zone and be off by its offset.
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(expiration)
            val time = date?.time
            // A parsed time at or before the epoch is treated as bad data.
            if (time == null || time <= 0L) {
                LogUtils.w(tag, "AkSk返回的数据中，存在异常的数据 body = $body")
                innerFailed(-1, "AkSk返回的数据中，存在异常的数据 body = $body")
                return
            }

            // Stored as millisecond text, the form that isValid parses with toLongOrNull.
            val expireTime = "$time"

            // 设置参数
            weakReference = WeakReference(mutableMapOf(KEY_AK to accessKey, KEY_SK to accessSecret, KEY_TIME to expireTime, KEY_TOKEN to securityToken))

            // 写入数据
            val cacheData = JSONObject().put(KEY_AK, accessKey).put(KEY_SK, accessSecret).put(KEY_TIME, expireTime).put(KEY_TOKEN, securityToken).toString()
            LogUtils.d(tag, "数据解析成功，写入数据到本地")
            // A failed write is only logged; the memory cache and the callbacks still receive the
            // new values.
            write(cacheData)

            // 正确回调
            innerSuccess(accessKey, accessSecret, securityToken)
            return
        } catch (e: Exception) {
            // Any JSON, decryption or date-parsing exception lands here and falls through to the
            // failure report below.
            e.printStackTrace()
        }

        LogUtils.w(tag, "AkSk返回的数据中，存在异常的数据 body = $body")
        innerFailed(-1, "AkSk返回的数据中，存在异常的数据 body = $body")
    }

    private fun innerSuccess(ak: String?, sk: String?, token: String?) {
        synchronized(callbacks) {
            // Runs each queued callback while holding the lock, then empties the queue and clears
            // isRunning so the next call can start a new fetch.
            for (callback in callbacks) {
                callback.success(ak, sk, token)
            }
            callbacks.clear()

            // 标识，获取结束
            isRunning = false
        }
    }

    internal fun innerFailed(code: Int, msg: String?) {
        synchronized(callbacks) {
            // Every caller queued for this fetch receives the same code and message.
            for (callback in callbacks) {
                callback.failed(code, msg)
            }
            callbacks.clear()

            // 标识，获取结束
            isRunning = false
        }
    }
}
