/*
 * The contract an app implements to describe itself to xhcore. BaseXHAppConfig gives a default for
 * every method. XHAppConfigProxy keeps the instance the application hands in at onCreate, and of
 * these methods it reads only getAppId.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.Map;

/**
 * What an app tells xhcore about itself: its servers, request strategy, signing and display.
 */
public interface IXHAppConfig {
    enum MicroServerVersion { VERSION1, VERSION2 }

    Map<String, String> getMicroServerDefaultMap();

    MicroServerVersion getMicroServerVersion();

    HttpConst.RequestStrategy getRequestStrategy();

    boolean isInitXCrash();

    boolean isAppBuildTypeDebug();

    WholeLinkEnvironment getWholeLinkEnvironment();

    boolean useV2Sign();

    String getAppId();

    DensityConfigBuilder getDensityConfigBuilder();

    TinkerConfig getTinkerConfig();

    boolean enableExtendDNS();

    boolean enableLogoutWhenSignError();
}
