/*
 * Eight fixed pools are built when the object first loads, and each is wrapped once, so its Rx
 * scheduler and coroutine dispatcher use the same threads as its executor. io, request and multi
 * have four threads each. work, file, log, install and firewall have one each, so their tasks run
 * one at a time in the order they were submitted. Main-thread work goes through a Handler on the
 * main looper instead.
 */
package com.zalnerex.launcher.data.util.plugins

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * The app's thread pools, each also as an Rx scheduler and a coroutine dispatcher.
 */
object ThreadPlugins {
    /**
     * A single pool seen as its executor, Rx scheduler and coroutine dispatcher.
     */
    class ExecutorStub(val executor: ScheduledExecutorService) {
        /**
         * Schedulers.from hands Rx work to this executor, so Rx callers and executor callers share
         * the pool's threads.
         */
        val scheduler: Scheduler = Schedulers.from(executor)
        val coroutineDispatcher: CoroutineDispatcher = executor.asCoroutineDispatcher()
    }

    private fun pool(threads: Int) = ExecutorStub(Executors.newScheduledThreadPool(threads))

    private val io = pool(4)
    private val request = pool(4)
    private val multi = pool(4)
    private val work = pool(1)
    private val file = pool(1)
    private val log = pool(1)
    private val install = pool(1)
    private val firewall = pool(1)
    /**
     * Built lazily, so the main looper is looked up only on the first UI post.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * ioDispatcher and getIoDispatcher return the same dispatcher; the JvmName keeps the property
     * getter from clashing with getIoDispatcher on the JVM.
     */
    @get:JvmName("ioDispatcherValue")
    val ioDispatcher: CoroutineDispatcher get() = io.coroutineDispatcher

    @JvmStatic
    fun getIoDispatcher(): CoroutineDispatcher = io.coroutineDispatcher

    @JvmStatic
    val requestDispatcher: CoroutineDispatcher get() = request.coroutineDispatcher

    /**
     * Scope for work that outlives any screen.
     */
    @JvmStatic
    val myScope = AppScope(SupervisorJob() + io.coroutineDispatcher)

    /**
     * A scope whose work can go to the io or the request threads.
     */
    class AppScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
        // The dispatcher passed to launch replaces the scope's own dispatcher for this job only,
        // while the scope's job stays its parent.
        fun launchInIO(block: suspend CoroutineScope.() -> Unit): Job = launch(ioDispatcher, block = block)

        fun launchInRequest(block: suspend CoroutineScope.() -> Unit): Job = launch(requestDispatcher, block = block)
    }

    @JvmStatic
    fun ioScheduler(): Scheduler = io.scheduler

    @JvmStatic
    fun requestScheduler(): Scheduler = request.scheduler

    @JvmStatic
    fun multiScheduler(): Scheduler = multi.scheduler

    @JvmStatic
    fun installScheduler(): Scheduler = install.scheduler

    @JvmStatic
    fun firewallScheduler(): Scheduler = firewall.scheduler

    @JvmStatic
    fun getFirewallExecutorStub(): ExecutorStub = firewall

    @JvmStatic
    fun ioExecutor(): java.util.concurrent.ExecutorService = io.executor

    @JvmStatic
    fun runInIoThread(runnable: Runnable) = io.executor.execute(runnable)

    @JvmStatic
    fun runInMultiThread(runnable: Runnable) = multi.executor.execute(runnable)

    @JvmStatic
    fun runInFileThread(runnable: Runnable) = file.executor.execute(runnable)

    @JvmStatic
    fun runInLogThread(runnable: Runnable) = log.executor.execute(runnable)

    @JvmStatic
    fun runInWorkThread(runnable: Runnable, delayMillis: Long) {
        // Unlike the other run methods this one schedules, so delayMillis holds back the start on
        // the single work thread.
        work.executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    @JvmOverloads
    fun runInUIThread(runnable: Runnable, delayMillis: Long = 0) {
        // Posts even when the delay is zero, so the runnable always runs on a later turn of the
        // main loop, never inline.
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
