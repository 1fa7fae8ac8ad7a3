package com.zalnerex.launcher.data.util

import com.zalnerex.launcher.BuildConfig

/**
 * Encrypts short values the server takes encrypted (AES with the app's key, as Base64).
 */
object EncryptUtils {
    private val codec = AesCodec(BuildConfig.APP_ID.padEnd(16, '0').toByteArray().copyOf(16))

    /**
     * The value encrypted, or null for null.
     */
    @JvmStatic
    fun encrypt(value: String?): String? = value?.let { encrypt(it) }

    @JvmStatic
    @JvmName("encryptText")
    fun encrypt(value: String): String = codec.encrypt(value)
}
