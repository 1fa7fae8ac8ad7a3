/*
 * Builds HTTP requests from paths relative to the base URL held in UrlCache and hands them to
 * RequestHelper in one of three styles: with a callback that returns an Int, as an Rx Observable
 * of LResponse, or as a blocking call that returns the LResponse directly. requestByFlow wraps the
 * blocking style in a cold Flow that runs on ThreadPlugins.requestDispatcher and turns an
 * unsuccessful response into ResponseErrorException. The companion supplies formatUrl for building
 * full URLs, and initRequest, which registers the builder that LRequestHeader uses for default
 * headers.
 */
package com.zalnerex.launcher.data.db

import android.os.Build
import android.text.TextUtils
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LRequestHeader
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.RequestHelper
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.cache.UrlCache
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.ZCallback
import com.zaze.utils.ZStringUtil
import io.reactivex.Observable
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONObject

open class BaseRemoteDataSource {
    /**
     * The base URL is read from UrlCache on every call, so a changed httpUrl applies to later
     * requests. The path is joined by plain concatenation, so the path or the base must supply the
     * separating slash.
     */
    fun url(): String {
        return UrlCache.httpUrl
    }

    protected fun requestGetFul(
        path: String,
        params: Map<String, String>?,
        callback: ZCallback<String>?
    ): Int {
        // GET has no method call on the builder. The params map goes to url() along with the full
        // address.
        val request = LRequest.Builder()
            .url(url() + path, params)
            .build()
        return requestWithRestful(request, callback)
    }

    protected fun requestPatchFul(
        path: String,
        params: Map<String, String>?,
        json: String?,
        callback: ZCallback<String>?
    ): Int {
        // PATCH sends the JSON string as its body and can still carry query params.
        val body: LRequestBody = LRequestBody.create(json)
        val request = LRequest.Builder()
            .url(url() + path, params)
            .patch(body)
            .build()
        return requestWithRestful(request, callback)
    }

    protected fun requestPostFul(
        path: String,
        postData: String?,
        callback: ZCallback<String>?
    ): Int {
        // POST takes only a body and no params, unlike PATCH and PUT.
        val body: LRequestBody = LRequestBody.create(postData)
        val request = LRequest.Builder()
            .url(url() + path)
            .post(body)
            .build()
        return requestWithRestful(request, callback)
    }

    protected fun requestWithRestful(
        request: LRequest?,
        callback: ZCallback<String>?
    ): Int {
        return RequestHelper.requestWithRestful(request, callback)
    }

    protected fun getSync(path: String, params: Map<String, String>?): Observable<LResponse> {
        // The Rx variants use the same builder steps as above, but return an Observable<LResponse>
        // from RequestHelper instead of an Int.
        val request = LRequest.Builder()
            .url(url() + path, params)
            .build()
        return requestWithRestfulByRx(request)
    }

    protected fun postSync(path: String, requestBody: JSONObject?): Observable<LResponse> {
        // The body is built from a JSONObject here, while the other body-carrying methods take a
        // String.
        val body: LRequestBody = LRequestBody.create(requestBody)
        val request = LRequest.Builder()
            .url(url() + path)
            .post(body)
            .build()
        return requestWithRestfulByRx(request)
    }

    protected fun deleteSync(
        path: String,
        params: Map<String, String>?
    ): Observable<LResponse> {
        val request = LRequest.Builder()
            .url(url() + path, params)
            .delete()
            .build()
        return requestWithRestfulByRx(request)
    }

    protected fun putSync(
        path: String,
        params: Map<String, String>?,
        postData: String?
    ): Observable<LResponse> {
        val body: LRequestBody = LRequestBody.create(postData)
        val request = LRequest.Builder()
            .url(url() + path, params)
            .put(body)
            .build()
        return requestWithRestfulByRx(request)
    }

    protected fun requestWithRestfulByRx(request: LRequest): Observable<LResponse> {
        return RequestHelper.requestWithRestfulByRx(request)
    }

    /**
     * This call is public and returns the response directly. requestByFlow relies on it.
     */
    fun requestWithRestfulSync(request: LRequest): LResponse {
        return RequestHelper.requestWithRestfulSync(request)
    }

    protected fun requestByFlow(request: LRequest): Flow<LResponse> {
        // The flow has a single element, so each collection sends the request once and emits one
        // result. flowOn moves flowOf and map onto requestDispatcher, so the blocking call does
        // not run in the collector's context.
        return flowOf(request).map {
            val result = requestWithRestfulSync(it)
            // Failed responses reach collectors as an exception that carries the code, the message
            // and the whole response, so they can be handled with catch.
            if (!result.isSucc) {
                throw ResponseErrorException(result.code, result.msg, response = result)
            }
            result
        }.flowOn(ThreadPlugins.requestDispatcher)
    }

    companion object {

        /**
         * This repeats the instance url() so that companion functions can build URLs without an
         * instance.
         */
        private fun url(): String {
            return UrlCache.httpUrl
        }

        fun formatUrl(path: String, vararg args: Any?): String {
            // With no args the path is used verbatim, so a '%' in it is not interpreted. With
            // args, formatUrl("/user/%d", 5) gives the base plus "/user/5", with numbers formatted
            // for the device locale.
            return if (args.isEmpty()) {
                url() + path
            } else url() + String.format(Locale.getDefault(), path, *args)
        }

        fun initRequest() {
            // The lambda builds a fresh map and reads SessionData each time it is invoked, not
            // when initRequest runs.
            LRequestHeader.setDefaultBuilder {
                val headers: MutableMap<String?, String> = HashMap()
                // If any getter throws, the exception is printed and the headers put so far are
                // still returned.
                try {
                    val userAgent = ZStringUtil.format(
                        "%s/%s (%s; android; %s; %s)", BaseApplication.getInstance().packageName,
                        BaseApplication.getInstance().versionName, Build.MODEL, Build.VERSION.RELEASE,
                        BaseApplication.getInstance().deviceId_2
                    )
                    headers["Content-Type"] = "application/json"
                    headers["Accept"] = "*/*"
                    headers["User-Agent"] = userAgent
                    headers["AppCode"] = ClientConfig.getAppCode()
                    headers["Tenant"] = SessionData.getPlatformMode()
                    // Authorization is added only for a non-empty token, and UserId only for an id
                    // above zero.
                    if (!TextUtils.isEmpty(SessionData.getAccessToken())) {
                        headers["Authorization"] = "Bearer " + SessionData.getAccessToken()
                    }
                    if (SessionData.getUserId() > 0) {
                        headers["UserId"] = SessionData.getUserId().toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                headers
            }
        }
    }
}
