/*
 * Holds a JSON string as request content; both factories turn null into an empty string, and the
 * JSONObject one serialises first.
 */
package com.zalnerex.launcher.common.http

import org.json.JSONObject

/**
 * A JSON request body.
 */
class LRequestBody private constructor(val content: String) {
    companion object {
        @JvmStatic
        fun create(json: String?): LRequestBody = LRequestBody(json ?: "")

        @JvmStatic
        fun create(json: JSONObject?): LRequestBody = LRequestBody(json?.toString() ?: "")
    }
}
