package com.zalnerex.launcher.data.util

import android.util.Base64
import com.zalnerex.launcher.BuildConfig
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts short values the server takes encrypted (AES with the app's key, as Base64).
 */
object EncryptUtils {
    private val key = SecretKeySpec(BuildConfig.APP_ID.padEnd(16, '0').toByteArray().copyOf(16), "AES")

    /**
     * The value encrypted, or null for null.
     */
    @JvmStatic
    fun encrypt(value: String?): String? = value?.let { encrypt(it) }

    @JvmStatic
    @JvmName("encryptText")
    fun encrypt(value: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }
}
