package com.zalnerex.launcher.log

import java.io.File

/**
 * Cuts log files into pieces and joins them; the files taken apart or joined are deleted.
 */
object LogProcessor {
    /**
     * Cuts [file] into pieces of at most [limit] bytes beside it ("name_0.ext", …) and deletes it;
     * a file within the limit stays as it is.
     */
    @JvmStatic
    fun splitFile(file: File, limit: Long) {
        if (!file.isFile || file.length() <= limit) return
        file.inputStream().use { input ->
            val buffer = ByteArray(limit.toInt())
            var index = 0
            while (true) {
                val n = input.readNBytes(buffer, 0, buffer.size)
                if (n <= 0) break
                File(file.parentFile, "${file.nameWithoutExtension}_$index.${file.extension}").writeBytes(buffer.copyOf(n))
                index++
            }
        }
        file.delete()
    }

    /**
     * Appends [files] to [target] in order and deletes them.
     */
    @JvmStatic
    fun mergeFile(files: List<File>, target: File) {
        target.outputStream().use { out ->
            files.filter { it.isFile && it != target }.forEach { file ->
                file.inputStream().use { it.copyTo(out) }
                file.delete()
            }
        }
    }
}
