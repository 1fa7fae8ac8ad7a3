package com.zalnerex.launcher.data.util

/**
 * How secret keys travel between the device and the MDM server: AES (ECB, PKCS5) under the
 * key-exchange key, in Base64.
 */
object PasswordEncryptor {
    private val codec = AesCodec("zalnerex-mdm-key".toByteArray())

    @JvmStatic
    fun encrypt(text: String): String = codec.encrypt(text)

    @JvmStatic
    fun decrypt(text: String): String = codec.decrypt(text)
}
