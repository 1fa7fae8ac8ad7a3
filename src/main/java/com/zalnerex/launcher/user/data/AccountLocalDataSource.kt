/*
 * Keeps the last login in the private "account" SharedPreferences file. Keys carry the login type
 * or account name as a suffix, so each type and each account has its own slot. Writes use apply,
 * so later reads of the same preferences see the new values at once.
 */
package com.zalnerex.launcher.user.data

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.data.entity.Account
import com.zaze.utils.JsonUtil

/**
 * The last login kept on the device: name and password per login type, the account, the login
 * mode and how often the details tip was shown.
 */
class AccountLocalDataSource : AccountDataSource.Local {
    /**
     * Looks the preferences up through the application instance on each call rather than holding
     * them.
     */
    private fun sp() = BaseApplication.instance.getSharedPreferences("account", Context.MODE_PRIVATE)

    override fun saveLatelyAccountName(loginType: Int, accountName: String) =
        sp().edit().putString("accountName_$loginType", accountName).apply()

    /**
     * Key example: login type 2 reads accountName_2, and the result is null if nothing was saved
     * for that type.
     */
    override fun getLatelyAccountName(loginType: Int): String? = sp().getString("accountName_$loginType", null)

    override fun saveLatelyPassword(loginType: Int, password: String) =
        sp().edit().putString("password_$loginType", password).apply()

    override fun getLatelyPassword(loginType: Int): String? = sp().getString("password_$loginType", null)

    override fun saveLatelyAccount(accountJson: String) = sp().edit().putString("account", accountJson).apply()

    /**
     * The account is stored as JSON text by saveLatelyAccount, and the result is whatever
     * JsonUtil.parseJson makes of that text.
     */
    override fun getLatelyAccount(): Account? = JsonUtil.parseJson(sp().getString("account", null), Account::class.java)

    /**
     * Mode 0 is returned until switchLoginMode has stored a value.
     */
    override fun getLoginMode(): Int = sp().getInt("loginMode", 0)

    override fun switchLoginMode(loginMode: Int) = sp().edit().putInt("loginMode", loginMode).apply()

    override fun getTipReplenishCount(accountName: String): Int = sp().getInt("tipReplenish_$accountName", 0)

    override fun increaseTipReplenishCount(accountName: String): Int {
        // Example: the first call for an account reads the default 0, stores 1 under
        // tipReplenish_<accountName> and returns 1.
        val count = getTipReplenishCount(accountName) + 1
        sp().edit().putInt("tipReplenish_$accountName", count).apply()
        return count
    }
}
