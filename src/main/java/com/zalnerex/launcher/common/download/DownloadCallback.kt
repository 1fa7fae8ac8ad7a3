package com.zalnerex.launcher.common.download

/**
 * What a download reports: its start, progress in bytes, the saved file, or the failure.
 */
interface DownloadCallback {
    fun onStart(id: Int)
    fun onProgress(id: Int, fileTotalSize: Double, fileDownSize: Double, message: String?)
    fun onSuccess(id: Int, message: String?, savePath: String)
    fun onFailed(id: Int, code: Int, message: String?, savePath: String)
}
