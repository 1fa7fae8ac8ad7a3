package com.zalnerex.launcher.data.util

/**
 * The MDM protocol's field encoding: AES (ECB, PKCS5) under the protocol's key, in Base64.
 */
object StringEncryptUtils {
    private val codec = AesCodec("zalnerex-mdm-fld".toByteArray())

    /** The decoded text, or null when the value is not in the protocol's encoding. */
    @JvmStatic
    fun decrypt(text: String?): String? = text?.let {
        try {
            codec.decrypt(it)
        } catch (e: Exception) {
            null
        }
    }
}
