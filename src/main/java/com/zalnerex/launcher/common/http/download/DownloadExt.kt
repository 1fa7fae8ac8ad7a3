/*
 * Adds download settings to LRequest: a save path, an MD5 string and a DownloadCallback are kept
 * in extMap under fixed string keys. They can be set on the builder and read back from the built
 * request.
 */
package com.zalnerex.launcher.common.http.download

import com.zalnerex.launcher.common.download.DownloadCallback
import com.zalnerex.launcher.common.http.LRequest

/**
 * A missing key reads as null, but a value of another type under this key makes the cast throw
 * ClassCastException.
 */
var LRequest.Builder.savePath: String?
    get() = extMap["savePath"] as String?
    set(value) {
        extMap["savePath"] = value
    }

val LRequest.savePath: String?
    get() = extMap["savePath"] as String?

var LRequest.Builder.md5: String?
    get() = extMap["md5"] as String?
    set(value) {
        extMap["md5"] = value
    }

val LRequest.md5: String?
    get() = extMap["md5"] as String?

var LRequest.Builder.downloadCallback: DownloadCallback?
    get() = extMap["downloadCallback"] as DownloadCallback?
    set(value) {
        extMap["downloadCallback"] = value
    }

val LRequest.downloadCallback: DownloadCallback?
    get() = extMap["downloadCallback"] as DownloadCallback?
