package com.xh.xhcore.common.http.strategy.xh.upload.aksk

/**
 * The upload credentials' AES key material.
 */
object AesEncryptUtils {
    /** The key's bytes (16 for AES-128). */
    @JvmStatic
    fun loadAesKey(key: String): ByteArray = key.toByteArray(Charsets.UTF_8)
}
