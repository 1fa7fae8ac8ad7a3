package com.zalnerex.launcher

import com.zalnerex.launcher.application.receiver.PackageReceiver
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.event.ScreenOffEvent

/**
 * The launcher's Application: starts as XhApplication lays out.
 */
class App : XhApplication() {
    /**
     * Besides the base's main-process work, follows package installs, replaces and removals, and
     * the screen going off.
     */
    override fun doOnMainProcess() {
        super.doOnMainProcess()
        registerReceiver(PackageReceiver(), PackageReceiver.createIntentFilter())
        registerReceiver(ScreenOffEvent.Receiver(), ScreenOffEvent.Receiver.createIntentFilter())
    }

    companion object {
        @JvmStatic
        val instance: App
            get() = XhApplication.getInstance() as App
    }
}
