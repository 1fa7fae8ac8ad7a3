package com.zalnerex.launcher.log

import android.util.Base64

/**
 * The tracking server's content encoding: each byte XOR the key's bytes in turn, then Base64.
 */
object LogCompress {
    @JvmStatic
    fun encrypt(data: ByteArray, key: String): String {
        val keyBytes = key.toByteArray()
        val out = ByteArray(data.size) { i -> (data[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte() }
        return Base64.encodeToString(out, Base64.NO_WRAP)
    }
}
