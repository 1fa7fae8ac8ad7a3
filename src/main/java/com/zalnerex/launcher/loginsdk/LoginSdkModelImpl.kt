/*
 * Puts two login flows behind LoginSdkModel: an H5 OAuth login whose JSON result is parsed here,
 * and a TY login handed straight to TYLogin.
 */
package com.zalnerex.launcher.loginsdk

import android.app.Activity
import android.util.Log
import com.iflytek.oauth.EduOauth
import com.iflytek.oauth.IUIListener
import com.zalnerex.launcher.common.model.LoginSdkModel
import org.json.JSONObject

class LoginSdkModelImpl : LoginSdkModel {

    //讯飞登录
    override fun toLogin(activity: Activity?, callback: LoginSdkModel.OnLoginCallback?) {
        EduOauth.getInstance().loginH5(activity, object : IUIListener {

            override fun onLoginComplete(jsonStr: String?) {
                runCatching {
                    val json = JSONObject(jsonStr)
                    // Only code "1" reaches callback.onSuccess, with the raw data string; other
                    // codes, parse errors swallowed by runCatching and onLoginFailed never call
                    // the callback.
                    if (json.optString("code") == "1") {
                        val data = json.optString("data")
                        callback?.onSuccess(data)
                    }
                }

            }

            override fun onLoginFailed(msg: String?) {
                Log.e("LoginSdkModelImpl", "登录失败:$msg")
            }
        })
    }

    override fun toLoginTY(activity: Activity?, callback: LoginSdkModel.OnTYLoginCallback?) {
        TYLogin.getInstance().startLogin(activity, callback)
    }
}
