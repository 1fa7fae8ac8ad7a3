package com.zalnerex.launcher.user

import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver

/**
 * Renews the session's token through the account model.
 */
object RefreshTokenUtil {
    private const val DAY = 24 * 3600_000L

    /**
     * Renews the token when [force]d or within a day of its expiry; nothing without a refresh token.
     */
    @JvmStatic
    fun checkTokenRefresh(force: Boolean) {
        val account = SessionData.getAccount()
        val refreshToken = account.refreshToken
        if (refreshToken.isNullOrEmpty() || !force && System.currentTimeMillis() < account.expiresIn - DAY) return
        MyLog.i("[Lc]::Token", "刷新token")
        ModelFactory.accountModel.refreshToken(refreshToken).subscribeOn(ThreadPlugins.requestScheduler()).subscribe(MyObserver())
    }
}
