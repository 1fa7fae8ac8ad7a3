package com.xh.xhcore.common.util

import java.io.File
import java.nio.charset.Charset

/**
 * File helpers of xhcore.
 */
object XHFileUtil {
    /**
     * The file's text in [charset], or null when it can't be read.
     */
    @JvmStatic
    fun readFile2String(path: String, charset: String): String? =
        runCatching { File(path).readText(Charset.forName(charset)) }.getOrNull()

    @JvmStatic
    fun deleteFile(path: String): Boolean = File(path).let { !it.exists() || it.deleteRecursively() }
}
