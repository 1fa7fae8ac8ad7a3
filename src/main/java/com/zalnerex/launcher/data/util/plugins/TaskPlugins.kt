/*
 * Each looper task is a key in a map whose value is its next scheduled run. After a run, the task
 * reschedules itself with calculateNextDelay only while its key is still there, so removing the
 * key ends the chain.
 */
package com.zalnerex.launcher.data.util.plugins

import com.zalnerex.launcher.component.MyLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs the app's looper tasks and delayed tasks on one scheduler thread.
 */
object TaskPlugins {
    private val scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "TaskPlugins") }
    private val loopers = ConcurrentHashMap<LooperTask, ScheduledFuture<*>>()

    /**
     * Starts [task] anew: a run already scheduled for it is dropped.
     */
    @JvmStatic
    fun replaceLooperTask(task: LooperTask) {
        removeLooperTask(task)
        schedule(task, task.initialDelay())
    }

    private fun schedule(task: LooperTask, delay: Long) {
        loopers[task] = scheduler.schedule({
            try {
                task.run()
            } catch (e: Exception) {
                MyLog.w("[Lc]::Task", "looper task failed", e)
            }
            // The exception is caught above, so one failing run does not end the chain; a removal
            // made during the run stops it here.
            if (loopers.containsKey(task)) schedule(task, task.calculateNextDelay())
        }, delay, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun removeLooperTask(task: LooperTask) {
        loopers.remove(task)?.cancel(false)
    }

    @JvmStatic
    fun clearAllTask() {
        // Copies the keys first, so removal does not change the set being walked.
        loopers.keys.toList().forEach { removeLooperTask(it) }
    }

    @JvmStatic
    @JvmOverloads
    fun postTask(runnable: Runnable, delayMillis: Long = 0) {
        scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS)
    }
}
