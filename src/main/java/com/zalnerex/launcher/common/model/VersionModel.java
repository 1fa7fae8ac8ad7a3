package com.zalnerex.launcher.common.model;

/**
 * The versions of the server data the app keeps, so that only newer data is fetched.
 */
public interface VersionModel {
    long getAppSecurityVersion();

    long getFirewallRulesVersion();

    void updateFirewallRulesVersion(long version);

    void updateFirewallConfigVersion(long version);
}
