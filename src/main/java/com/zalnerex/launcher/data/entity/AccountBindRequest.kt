package com.zalnerex.launcher.data.entity

/**
 * Binds a WeChat (bindType 1) or phone (bindType 2) login to the signed-in account.
 */
class AccountBindRequest(var bindType: Int = 0, var account: String? = null, var code: String? = null, var password: String? = null)
