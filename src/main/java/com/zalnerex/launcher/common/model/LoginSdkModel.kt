package com.zalnerex.launcher.common.model

import android.app.Activity

/**
 * Sign-in through the outside login services (iFlytek H5, TianYi).
 */
interface LoginSdkModel {
    fun interface OnLoginCallback {
        fun onSuccess(data: String?)
    }

    fun interface OnTYLoginCallback {
        fun onResult(code: String?, state: String?)
    }

    fun toLogin(activity: Activity?, callback: OnLoginCallback?)
    fun toLoginTY(activity: Activity?, callback: OnTYLoginCallback?)
}
