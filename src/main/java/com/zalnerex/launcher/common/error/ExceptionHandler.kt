package com.zalnerex.launcher.common.error

/**
 * Hands a throwable to each handler in turn until one takes it.
 */
open class ExceptionHandler(vararg handlers: ExceptionHandler) {
    private val handlers = handlers.toMutableList()

    fun addHandler(handler: ExceptionHandler) {
        handlers.add(0, handler)
    }

    /**
     * True when a handler took [throwable].
     */
    open fun handle(throwable: Throwable): Boolean = handlers.any { it.handle(throwable) }
}
