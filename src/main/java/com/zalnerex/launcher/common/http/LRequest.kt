package com.zalnerex.launcher.common.http

import android.net.Uri

/**
 * One HTTP request: method, url with its query, body, headers and extra values (extMap) that the
 * download helpers keep.
 */
class LRequest private constructor(builder: Builder) {
    val method: String = builder.method
    val url: String = builder.url
    val body: LRequestBody? = builder.body
    val headers: Map<String, String> = LinkedHashMap(builder.headers)
    val extMap: MutableMap<String, Any?> = HashMap(builder.extMap)
    val timeoutMillis: Long = builder.timeoutMillis
    val saveError: Boolean = builder.saveError
    val description: String? = builder.description
    val verifyResponseSign: Boolean = builder.verifyResponseSign
    val needLog: Boolean = builder.needLog
    val needGzip: Boolean = builder.needGzip

    class Builder {
        internal var method = "GET"
        internal var url = ""
        internal var body: LRequestBody? = null
        internal val headers = LinkedHashMap<String, String>()
        val extMap: MutableMap<String, Any?> = HashMap()
        internal var timeoutMillis = 0L
        internal var saveError = true
        internal var description: String? = null
        internal var verifyResponseSign = false
        internal var needLog = true
        internal var needGzip = false

        /**
         * What the request is for, in the log.
         */
        fun description(text: String): Builder {
            description = text
            return this
        }

        /**
         * Asks that the answer carry the server's signature header.
         */
        fun needVerifyResponseSign(): Builder {
            verifyResponseSign = true
            return this
        }

        /**
         * This request's read timeout; 0 keeps the default.
         */
        fun timeout(millis: Long): Builder {
            timeoutMillis = millis
            return this
        }

        /**
         * Whether a failure of this request goes to the error log.
         */
        fun saveError(save: Boolean): Builder {
            saveError = save
            return this
        }

        /**
         * Whether the request and its answer go to the log.
         */
        fun needLog(need: Boolean): Builder {
            needLog = need
            return this
        }

        /**
         * Whether the body is sent gzip-compressed.
         */
        fun needGzip(need: Boolean): Builder {
            needGzip = need
            return this
        }

        fun url(url: String): Builder = url(url, null)

        fun url(url: String, params: Map<String, String>?): Builder {
            if (params.isNullOrEmpty()) {
                this.url = url
            } else {
                val uri = Uri.parse(url).buildUpon()
                params.forEach { (k, v) -> uri.appendQueryParameter(k, v) }
                this.url = uri.build().toString()
            }
            return this
        }

        fun header(name: String, value: String): Builder {
            headers[name] = value
            return this
        }

        fun get(): Builder = method("GET", null)
        fun post(body: LRequestBody): Builder = method("POST", body)
        fun put(body: LRequestBody): Builder = method("PUT", body)
        fun patch(body: LRequestBody): Builder = method("PATCH", body)
        fun delete(): Builder = method("DELETE", null)

        private fun method(method: String, body: LRequestBody?): Builder {
            this.method = method
            this.body = body
            return this
        }

        fun build(): LRequest = LRequest(this)
    }
}
