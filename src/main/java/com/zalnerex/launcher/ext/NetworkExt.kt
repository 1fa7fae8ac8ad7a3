package com.zalnerex.launcher.ext

import com.google.gson.Gson
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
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

@JvmName("isStringType")
fun stringOfType(type: Type): Boolean = type.stringOfType()

/**
 * The body read as true or false; [default] when it is neither.
 */
fun LResponse.boolean(default: Boolean): Boolean = responseBody?.trim()?.toBooleanStrictOrNull() ?: default

/**
 * A cold flow of what [block] gives, worked out on the request threads each time it is collected.
 */
fun <T> loadAsFlow(block: suspend () -> T): Flow<T> = flow { emit(block()) }.flowOn(ThreadPlugins.requestDispatcher)
