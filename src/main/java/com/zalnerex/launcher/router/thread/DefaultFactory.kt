/*
 * Names threads name-1, name-2 and so on; the atomic counter keeps the numbers distinct when
 * several threads ask at once.
 */
package com.zalnerex.launcher.router.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes numbered threads named after [name].
 */
class DefaultFactory(private val name: String) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable) = Thread(r, "$name-${count.incrementAndGet()}")
}
