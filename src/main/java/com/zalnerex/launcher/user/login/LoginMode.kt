package com.zalnerex.launcher.user.login

import androidx.fragment.app.Fragment

/**
 * 登录方式
 */
data class LoginMode(val loginType : Int, val resId:Int, val fragment :Fragment?)
