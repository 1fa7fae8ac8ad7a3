package com.xh.xhcore.common.http.strategy.xh.upload.aksk

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5 with the given key and IV, over Base64 text: the credential server's encoding.
 */
class AesEncryptionAlgorithm(private val key: ByteArray, private val iv: ByteArray) {
    /** The plain text, or null when the data is not in this encoding. */
    fun decrypt(data: String): String? = try {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }
}
