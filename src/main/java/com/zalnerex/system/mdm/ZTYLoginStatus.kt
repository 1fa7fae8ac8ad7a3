package com.zalnerex.system.mdm

import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.provider.constants.AuthorityUris

/**
 * Whether the platform's user is logged in, announced to the platform's other apps.
 */
object ZTYLoginStatus {
    const val ACTION_LOGIN_STATUS = "com.zalnerex.action.ZTY_LOGIN_STATUS"

    @Volatile
    var isLogin = false
        private set

    @JvmStatic
    fun updateZTYLoginStatus(login: Boolean) {
        isLogin = login
        val app = BaseApplication.instance
        app.sendBroadcast(android.content.Intent(ACTION_LOGIN_STATUS)
            .putExtra("login", login)
            .putExtra("authority", AuthorityUris.getAuthority()))
    }
}
