/*
 * Holds a QR status check outcome: the state and auth code, or the error.
 */
package com.zalnerex.launcher.qiwang.qrcode

sealed class XyQrcodeResult {
    data class Success(val state: XyQrcodeState, val authCode: String) : XyQrcodeResult()
    data class Error(val e: Throwable) : XyQrcodeResult()
}
