/*
 * Names the two request strategies an app config may pick.
 */
package com.xh.xhcore.common.http.strategy;

/**
 * HTTP constants of xhcore.
 */
public final class HttpConst {
    public enum RequestStrategy { STRATEGY_OK_HTTP, STRATEGY_HTTP_URL_CONNECTION }

    private HttpConst() {
    }
}
