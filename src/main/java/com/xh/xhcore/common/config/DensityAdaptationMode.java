package com.xh.xhcore.common.config;

/**
 * Which screen side the density adaptation follows.
 */
public enum DensityAdaptationMode {
    ADAPTATION_MODE_NONE, ADAPTATION_MODE_WIDTH, ADAPTATION_MODE_HEIGHT
}
