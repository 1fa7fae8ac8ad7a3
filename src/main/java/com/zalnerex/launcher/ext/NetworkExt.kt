package com.zalnerex.launcher.ext

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * A request that failed, with the server's or the app's error code.
 */
class NetworkException(val code: Int, message: String?) : Exception(message)

@get:JvmName("gsonValue")
val gson = Gson()

fun getGson(): Gson = gson

/**
 * Whether the type is String, which needs no parsing.
 */
fun Type.stringOfType(): Boolean = this == String::class.java
