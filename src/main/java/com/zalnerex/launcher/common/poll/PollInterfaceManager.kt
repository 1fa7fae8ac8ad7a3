package com.zalnerex.launcher.common.poll

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds back polled uploads that keep failing, and all of them while the session's token is
 * invalid: after MAX_FAILS failures in a row an interface is skipped until a success or a reset.
 */
object PollInterfaceManager {
    enum class InterfaceName { ERROR_UPLOAD, BURY_UPLOAD }

    private const val MAX_FAILS = 3
    private val fails = ConcurrentHashMap<InterfaceName, Int>()

    @Volatile
    private var tokenValid = true

    @JvmStatic
    fun isIntercept(name: InterfaceName): Boolean = !tokenValid || (fails[name] ?: 0) >= MAX_FAILS

    @JvmStatic
    fun requestSuccess(name: InterfaceName) {
        fails.remove(name)
    }

    @JvmStatic
    fun requestFail(name: InterfaceName) {
        fails.merge(name, 1, Int::plus)
    }

    @JvmStatic
    fun resetErrorInfos() = fails.clear()

    @JvmStatic
    fun isTokenValid(): Boolean = tokenValid

    @JvmStatic
    fun setTokenValidStatus(valid: Boolean) {
        tokenValid = valid
    }
}
