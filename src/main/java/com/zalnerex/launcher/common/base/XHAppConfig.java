/*
 * Supplies the release settings that the base app config reads: micro-service routing map and
 * version, OkHttp as request strategy, crash capture, width-based density adaptation, hot-patch
 * behaviour, and signing and DNS flags. Most methods return constants. The app id comes from
 * ClientConfig and the server map from the running XhApplication, so getMicroServerDefaultMap
 * depends on that application instance already existing.
 */
package com.zalnerex.launcher.common.base;

import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.config.TinkerConfig;
import com.xh.xhcore.common.config.WholeLinkEnvironment;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.zalnerex.launcher.common.config.ClientConfig;

import java.util.Map;

public class XHAppConfig extends BaseXHAppConfig {

    @Override
    public Map<String, String> getMicroServerDefaultMap() {
        // Read from the application singleton on every call rather than cached here.
        return XhApplication.getInstance().getServerTypeMap();
    }

    @Override
    public IXHAppConfig.MicroServerVersion getMicroServerVersion() {
        return IXHAppConfig.MicroServerVersion.VERSION2;
    }

    @Override
    public HttpConst.RequestStrategy getRequestStrategy() {
        return HttpConst.RequestStrategy.STRATEGY_OK_HTTP;
    }

    @Override
    public boolean isInitXCrash() {
        return true;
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
        return true;
    }

    @Override
    public String getAppId() {
        // The app id is taken from ClientConfig instead of being fixed in this class.
        return ClientConfig.INSTANCE.getAppCode();
    }

    @Override
    public DensityConfigBuilder getDensityConfigBuilder() {
        // A new builder is made on each call. It uses width-based adaptation with a fixed custom
        // density of 1.73f and ignores the system font size setting, so text size stays the same
        // when the user changes it.
        return new DensityConfigBuilder()
                .setDensityAdaptationMode(DensityAdaptationMode.ADAPTATION_MODE_WIDTH)
                .setIsForbidFontSizeChangeBySystem(true)
                .setCustomDensity(1.73f);
    }

    /**
     * Created lazily by getTinkerConfig and then reused, so later calls return the same instance.
     */
    private TinkerConfig mTinkerConfig;

    @Override
    public TinkerConfig getTinkerConfig() {
        // Both the restart that applies a patch and a rollback are deferred until the screen turns
        // off.
        if (mTinkerConfig == null) {
            // 开启后台补丁自动作用
            mTinkerConfig = new TinkerConfig().setPatchRestartOnScreenOff(true)
                    .setPatchRollbackOnScreenOff(true);
        }
        return mTinkerConfig;
    }

    @Override
    public boolean enableExtendDNS() {
        return true;
    }

    @Override
    public boolean enableLogoutWhenSignError() {
        return true;
    }
}
