/*
 * Stand-in for the iFlytek education sign-in SDK, which can't be had here. No iFlytek sign-in
 * service answers on this machine, so every H5 login fails at once.
 */
package com.iflytek.oauth;

import android.app.Activity;

public final class EduOauth {
    private static final EduOauth INSTANCE = new EduOauth();

    private EduOauth() {
    }

    public static EduOauth getInstance() {
        return INSTANCE;
    }

    public void loginH5(Activity activity, IUIListener listener) {
        if (listener != null) {
            listener.onLoginFailed("讯飞登录服务不可用");
        }
    }
}
