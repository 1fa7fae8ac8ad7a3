/*
 * Holds display-adaptation settings through chained setters that each return this, and getters
 * read them back. Unset fields keep their defaults: no adaptation, font scaling by the system
 * allowed, and custom density 0.
 */
package com.xh.xhcore.common.config;

/**
 * Screen density settings for the app's display adaptation.
 */
public class DensityConfigBuilder {
    private DensityAdaptationMode densityAdaptationMode = DensityAdaptationMode.ADAPTATION_MODE_NONE;
    private boolean forbidFontSizeChangeBySystem;
    /**
     * Stays 0f unless setCustomDensity is called; no check here keeps it positive.
     */
    private float customDensity;

    /**
     * Accepts null, and the getter then returns null instead of the NONE default.
     */
    public DensityConfigBuilder setDensityAdaptationMode(DensityAdaptationMode mode) {
        this.densityAdaptationMode = mode;
        return this;
    }

    public DensityConfigBuilder setIsForbidFontSizeChangeBySystem(boolean forbid) {
        this.forbidFontSizeChangeBySystem = forbid;
        return this;
    }

    public DensityConfigBuilder setCustomDensity(float density) {
        this.customDensity = density;
        return this;
    }

    public DensityAdaptationMode getDensityAdaptationMode() {
        return densityAdaptationMode;
    }

    public boolean isForbidFontSizeChangeBySystem() {
        return forbidFontSizeChangeBySystem;
    }

    public float getCustomDensity() {
        return customDensity;
    }
}
