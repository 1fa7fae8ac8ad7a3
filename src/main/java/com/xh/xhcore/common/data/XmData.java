/*
 * Keeps the signed-in user in memory and as Gson JSON under "user" in the "xm_data" preferences,
 * which needs XhBaseApplication.mContext set first. The first getUser loads the stored copy once;
 * after that, or after any setUser, the memory copy is returned.
 */
package com.xh.xhcore.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * The signed-in user xhcore's requests are made for, kept across restarts.
 */
public final class XmData {
    private static volatile CPVDUser user;
    private static volatile boolean loaded;

    private XmData() {
    }

    private static SharedPreferences sp() {
        return XhBaseApplication.mContext.getSharedPreferences("xm_data", Context.MODE_PRIVATE);
    }

    public static synchronized void setUser(CPVDUser value) {
        user = value;
        loaded = true;
        // commit writes before the class lock is released; a null user removes the key.
        sp().edit().putString("user", value == null ? null : new Gson().toJson(value)).commit();
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static synchronized CPVDUser getUser() {
        if (!loaded) {
            String json = sp().getString("user", null);
            user = json == null ? null : new Gson().fromJson(json, CPVDUser.class);
            loaded = true;
        }
        return user;
    }
}
