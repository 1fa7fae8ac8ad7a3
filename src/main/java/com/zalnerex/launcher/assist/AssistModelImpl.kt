package com.zalnerex.launcher.assist

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.zalnerex.launcher.common.model.AssistModel
import com.zalnerex.launcher.component.MyLog

/**
 * Binds the remote-assist app's service (package com.xh.assist) while the home screen lives, and
 * asks it to end a running assist session.
 */
class AssistModelImpl : AssistModel {
    private var bound = false
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            MyLog.i(TAG, "assist service connected")
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            MyLog.i(TAG, "assist service disconnected")
        }
    }
    private var context: Context? = null

    override fun bindAssistService(context: Context) {
        if (bound) return
        this.context = context
        bound = try {
            context.bindService(Intent(ACTION_ASSIST).setPackage(ASSIST_PACKAGE), connection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        MyLog.i(TAG, "bind assist service: $bound")
    }

    override fun unBindAssistService(context: Context) {
        if (!bound) return
        context.unbindService(connection)
        bound = false
    }

    override fun quitAssist() {
        context?.sendBroadcast(Intent(ACTION_QUIT).setPackage(ASSIST_PACKAGE))
    }

    companion object {
        private const val TAG = "[Lc]::Assist"
        const val ASSIST_PACKAGE = "com.xh.assist"
        const val ACTION_ASSIST = "com.xh.assist.action.ASSIST_SERVICE"
        const val ACTION_QUIT = "com.xh.assist.action.QUIT"
    }
}
