package com.zalnerex.launcher.log

import android.os.FileObserver
import java.io.File

/**
 * Watches a log directory (made if missing) and hands each file written or moved into it on.
 */
@Suppress("DEPRECATION")
class LogDirListener(private val path: String, private val callback: UploadCallback) :
    FileObserver(File(path).apply { mkdirs() }.path, CLOSE_WRITE or MOVED_TO) {

    interface UploadCallback {
        fun uploadToKibana(file: File)
    }

    override fun onEvent(event: Int, name: String?) {
        name ?: return
        callback.uploadToKibana(File(path, name))
    }
}
