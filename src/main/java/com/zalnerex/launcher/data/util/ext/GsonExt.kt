package com.zalnerex.launcher.data.util.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * This JSON array text as a list of [cls]; null for a blank or unreadable text.
 */
@JvmName("parseJsonTextToList")
fun <T> String?.parseJsonToList(cls: Class<T>): List<T>? = parseJsonToList(this, cls)

fun <T> parseJsonToList(json: String?, cls: Class<T>): List<T>? {
    if (json.isNullOrBlank()) return null
    return try {
        Gson().fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, cls).type)
    } catch (e: Exception) {
        null
    }
}
