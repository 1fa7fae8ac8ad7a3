package com.xh.xhcore.common.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.data.XmData;
import com.zalnerex.provider.core.dto.CPVDUser;
import android.provider.Settings;

import com.xh.xhcore.common.config.BaseXHAppConfig;

/**
 * The xhcore application base: keeps the application context and the app's xhcore config, and
 * gives the device id.
 */
public abstract class XhBaseApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        XHAppConfigProxy.getInstance().init(getAppConfig());
    }

    /**
     * The signed-in user's id, 0 when nobody is signed in.
     */
    public static long getXHUserId() {
        CPVDUser user = XmData.getUser();
        return user == null ? 0L : user.getUserId();
    }

    protected abstract BaseXHAppConfig getAppConfig();

    /**
     * The Android id of this device, or "" when the system gives none.
     */
    public String getDeviceId_2() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
