/*
 * Shows deviceId_2, Build.MODEL, Build.DISPLAY, the MAC from NetworkUtil and the client version as
 * lines of one text view built in code.
 */
package com.zalnerex.launcher.user.device

import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.data.util.NetworkUtil

/**
 * The device's facts (route /qr/code): its id, model, system, MAC and this launcher's version.
 */
class DeviceInfoActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "设备信息"
        // The values are read once in init, so they are not refreshed while the page stays open.
        val info = listOf(
            "设备号：${BaseApplication.instance.deviceId_2}",
            "型号：${Build.MODEL}",
            "系统：${Build.DISPLAY}",
            "MAC：${NetworkUtil.getWLANMacAddress()}",
            "版本：${ClientConfig.appVersion}"
        )
        setContentView(TextView(this).apply {
            id = android.R.id.text1
            text = info.joinToString("\n")
            textSize = 20f
            // Padding is in pixels, and textSize 20f is in scaled pixels.
            setPadding(48, 48, 48, 48)
        })
    }
}
