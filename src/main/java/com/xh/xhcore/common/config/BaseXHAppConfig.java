/*
 * Supplies a fallback answer for every IXHAppConfig method, so an app subclass overrides only the
 * settings that differ. The defaults leave features off: no extra DNS, no V2 signing, no logout on
 * sign errors, no crash setup. They also pick a release build and environment, the OkHttp strategy
 * and the first micro-server version.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.HashMap;
import java.util.Map;

/**
 * The defaults of IXHAppConfig; an app overrides what differs.
 */
public abstract class BaseXHAppConfig implements IXHAppConfig {
    @Override
    public Map<String, String> getMicroServerDefaultMap() {
        // A fresh empty map on each call, so a caller that adds entries never changes what the
        // next call returns.
        return new HashMap<>();
    }

    @Override
    public MicroServerVersion getMicroServerVersion() {
        return MicroServerVersion.VERSION1;
    }

    @Override
    public HttpConst.RequestStrategy getRequestStrategy() {
        return HttpConst.RequestStrategy.STRATEGY_OK_HTTP;
    }

    @Override
    public boolean isInitXCrash() {
        return false;
    }

    @Override
    public boolean isAppBuildTypeDebug() {
        return false;
    }

    @Override
    public WholeLinkEnvironment getWholeLinkEnvironment() {
        return WholeLinkEnvironment.RELEASE;
    }

    @Override
    public boolean useV2Sign() {
        return false;
    }

    @Override
    public String getAppId() {
        // An empty id here looks the same to callers as XHAppConfigProxy.getAppId before any
        // config was handed in.
        return "";
    }

    @Override
    public DensityConfigBuilder getDensityConfigBuilder() {
        return new DensityConfigBuilder();
    }

    @Override
    public TinkerConfig getTinkerConfig() {
        return new TinkerConfig();
    }

    @Override
    public boolean enableExtendDNS() {
        return false;
    }

    @Override
    public boolean enableLogoutWhenSignError() {
        return false;
    }
}
