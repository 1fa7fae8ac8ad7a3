package com.zalnerex.launcher.data.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * How secret keys travel between the device and the MDM server: AES (ECB, PKCS5) under the
 * key-exchange key, in Base64.
 */
object PasswordEncryptor {
    private val KEY = SecretKeySpec("zalnerex-mdm-key".toByteArray(), "AES")

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, KEY) }

    @JvmStatic
    fun encrypt(text: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.NO_WRAP)

    @JvmStatic
    fun decrypt(text: String): String = String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)))
}
