package com.zalnerex.launcher.data.util.plugins

/**
 * A task that TaskPlugins runs again and again: first after initialDelay, then after each
 * calculateNextDelay, in milliseconds.
 */
abstract class LooperTask : Runnable {
    abstract fun initialDelay(): Long

    abstract fun calculateNextDelay(): Long
}
