/*
 * Encrypts text to Base64 and decrypts it back, making a new Cipher for every call.
 */
package com.zalnerex.launcher.data.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5) under one key, over Base64 text.
 */
class AesCodec(key: ByteArray) {
    private val key = SecretKeySpec(key, "AES")

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, key) }

    fun encrypt(text: String): String = Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.NO_WRAP)

    /**
     * Throws on text that is not valid Base64 or does not decrypt under this key.
     */
    fun decrypt(text: String): String = String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)))
}
