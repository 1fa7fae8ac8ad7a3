/*
 * Keeps one process-wide logging switch that starts false; volatile makes a value set on one
 * thread visible to readers on others.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

/**
 * Holds the HTTP client settings of xhcore.
 */
public final class OkHttpClientManager {
    private static final OkHttpClientManager INSTANCE = new OkHttpClientManager();
    private volatile boolean logEnable;

    public static OkHttpClientManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }
}
