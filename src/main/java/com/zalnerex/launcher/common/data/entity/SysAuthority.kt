package com.zalnerex.launcher.common.data.entity

/**
 * What the device's users may do about their accounts, and the extra login types the platform
 * allows (loginTypes, LoginRequest.LoginType values).
 */
data class SysAuthority(
    val canModifyPassword: Boolean = true,
    val canRegister: Boolean = true,
    val canBindWeChat: Boolean = true,
    val canBindPhone: Boolean = true,
    val canForgetPassword: Boolean = true,
    val canWeChatLogin: Boolean = true,
    val canPhoneLogin: Boolean = true,
    val canQrCodeLogin: Boolean = true,
    val canSwitchAccount: Boolean = true,
    val canLogout: Boolean = true,
    val loginTypes: Set<Int> = emptySet()
)
