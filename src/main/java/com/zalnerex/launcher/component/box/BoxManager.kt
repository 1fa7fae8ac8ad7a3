package com.zalnerex.launcher.component.box

import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the cloud box's update checks one at a time: a check asked for while one runs is
 * dropped, unless it is forced, which runs after it.
 */
object BoxManager {
    private val running = AtomicBoolean(false)

    @JvmStatic
    fun checkBox(action: () -> Unit, force: Boolean) {
        if (!running.compareAndSet(false, true) && !force) {
            MyLog.i("[Lc]::Box", "检查盒子中，跳过本次")
            return
        }
        ThreadPlugins.runInFileThread(Runnable {
            running.set(true)
            try {
                action()
            } finally {
                running.set(false)
            }
        })
    }
}
