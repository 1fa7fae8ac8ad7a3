package com.zalnerex.launcher

import com.zalnerex.launcher.common.base.XhApplication

/**
 * The launcher's Application: starts as XhApplication lays out.
 */
class App : XhApplication() {
    companion object {
        @JvmStatic
        val instance: App
            get() = XhApplication.getInstance() as App
    }
}
