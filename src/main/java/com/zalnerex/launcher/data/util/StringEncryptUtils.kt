package com.zalnerex.launcher.data.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The MDM protocol's field encoding: AES (ECB, PKCS5) under the protocol's key, in Base64.
 */
object StringEncryptUtils {
    private val KEY = SecretKeySpec("zalnerex-mdm-fld".toByteArray(), "AES")

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, KEY) }

    @JvmStatic
    fun encrypt(text: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.NO_WRAP)

    /** The decoded text, or null when the value is not in the protocol's encoding. */
    @JvmStatic
    fun decrypt(text: String?): String? = try {
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)))
    } catch (e: Exception) {
        null
    }
}
