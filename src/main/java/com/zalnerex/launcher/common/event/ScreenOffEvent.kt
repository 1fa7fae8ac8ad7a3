package com.zalnerex.launcher.common.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.greenrobot.eventbus.EventBus

/**
 * Posted on the EventBus when the screen goes off.
 */
class ScreenOffEvent {
    /**
     * Posts the event for each screen-off broadcast; registered at run time, as the system asks.
     */
    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            EventBus.getDefault().post(ScreenOffEvent())
        }

        companion object {
            fun createIntentFilter() = IntentFilter(Intent.ACTION_SCREEN_OFF)
        }
    }
}
