/*
 * QR login states as singleton objects, each carrying the numeric code sent as the last state when
 * polling.
 */
package com.zalnerex.launcher.qiwang.qrcode

sealed class XyQrcodeState(val code: Int) {
    // 1 未扫码
    object UnScan : XyQrcodeState(1)
    // 2 已扫码，尚未确认
    object ScannedUnconfirmed : XyQrcodeState(2)
    // 3 已扫码，已确认
    object ScannedConfirmed : XyQrcodeState(3)
    // 4 拒绝登录
    object ScannedCancelled : XyQrcodeState(4)
    // 5 过期
    object Expired : XyQrcodeState(5)
}
