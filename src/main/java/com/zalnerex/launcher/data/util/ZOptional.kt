package com.zalnerex.launcher.data.util

/**
 * A value that may be absent, for streams that cannot carry null.
 */
class ZOptional<T> private constructor(val value: T?) {
    val isPresent: Boolean get() = value != null

    fun get(): T = value ?: throw NoSuchElementException("no value")

    companion object {
        @JvmStatic
        fun <T> ofNullable(value: T?): ZOptional<T> = ZOptional(value)

        @JvmStatic
        fun <T> of(value: T): ZOptional<T> = ZOptional(value)

        @JvmStatic
        fun <T> empty(): ZOptional<T> = ZOptional(null)
    }
}
