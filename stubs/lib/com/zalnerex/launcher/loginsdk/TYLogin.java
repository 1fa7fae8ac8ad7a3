/*
 * Stand-in for the TianYi (China Telecom) sign-in SDK and its wrapper, which can't be had here.
 * No TianYi sign-in service answers on this machine, so a login says so and never succeeds.
 */
package com.zalnerex.launcher.loginsdk;

import android.app.Activity;
import android.widget.Toast;

import com.zalnerex.launcher.common.model.LoginSdkModel;

public final class TYLogin {
    private static final TYLogin INSTANCE = new TYLogin();

    private TYLogin() {
    }

    public static TYLogin getInstance() {
        return INSTANCE;
    }

    /**
     * The callback hears only of a login that succeeded, which never happens here.
     */
    public void startLogin(Activity activity, LoginSdkModel.OnTYLoginCallback callback) {
        if (activity != null) {
            Toast.makeText(activity, "天翼登录服务不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
