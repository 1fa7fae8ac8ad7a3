/*
 * Handles input-method change broadcasts by running LauncherUtil.ensureInputMethodWorks;
 * createIntentFilter gives the matching filter for registering this receiver.
 */
package com.zalnerex.launcher.data.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins

/**
 * Re-applies the input-method rule whenever the user changes the input method.
 */
class InputMethodReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_INPUT_METHOD_CHANGED) {
            // onReceive runs on the main thread by default, so the work goes to the IO thread and
            // the broadcast does not wait on it.
            ThreadPlugins.runInIoThread(Runnable { LauncherUtil.ensureInputMethodWorks() })
        }
    }

    companion object {
        fun createIntentFilter() = IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED)
    }
}
