package com.xh.xhcore.common.config;

/**
 * The environment that whole-link tracing reports.
 */
public enum WholeLinkEnvironment {
    DEBUG, RELEASE
}
