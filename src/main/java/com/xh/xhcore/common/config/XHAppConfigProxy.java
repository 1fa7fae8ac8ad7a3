package com.xh.xhcore.common.config;

/**
 * The app's config, handed in by the application when it starts, for the library's own calls.
 */
public final class XHAppConfigProxy {
    private static final XHAppConfigProxy INSTANCE = new XHAppConfigProxy();
    private volatile IXHAppConfig config;

    private XHAppConfigProxy() {
    }

    public static XHAppConfigProxy getInstance() {
        return INSTANCE;
    }

    public void init(IXHAppConfig config) {
        this.config = config;
    }

    /** The app's id, or "" before the app handed in its config. */
    public String getAppId() {
        return config == null ? "" : config.getAppId();
    }
}
