package com.zalnerex.launcher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.zalnerex.launcher.application.receiver.PackageReceiver
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.event.ScreenOffEvent
import com.zalnerex.launcher.log.LogService

/**
 * The launcher's Application: starts as XhApplication lays out.
 */
class App : XhApplication() {
    /**
     * Besides the base's main-process work, follows package installs, replaces and removals, and
     * the screen going off, and binds the log service, which works while it is bound.
     */
    override fun doOnMainProcess() {
        super.doOnMainProcess()
        registerReceiver(PackageReceiver(), PackageReceiver.createIntentFilter())
        registerReceiver(ScreenOffEvent.Receiver(), ScreenOffEvent.Receiver.createIntentFilter())
        bindService(Intent(this, LogService::class.java), logConnection, Context.BIND_AUTO_CREATE)
    }

    private val logConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    companion object {
        @JvmStatic
        val instance: App
            get() = XhApplication.getInstance() as App
    }
}
