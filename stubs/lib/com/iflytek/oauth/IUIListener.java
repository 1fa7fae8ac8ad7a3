/*
 * Stand-in for the iFlytek education sign-in SDK, which can't be had here: the listener of its
 * H5 login.
 */
package com.iflytek.oauth;

public interface IUIListener {
    void onLoginComplete(String jsonStr);

    void onLoginFailed(String msg);
}
