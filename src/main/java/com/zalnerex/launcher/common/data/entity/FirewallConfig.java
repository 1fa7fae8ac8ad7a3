package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class FirewallConfig {
    @Id
    private Long id;
    private String firewallId;
    private String content;
    private long changeVersion;

    @Generated
    public FirewallConfig(Long id, String firewallId, String content, long changeVersion) {
        this.id = id;
        this.firewallId = firewallId;
        this.content = content;
        this.changeVersion = changeVersion;
    }

    @Generated
    public FirewallConfig() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirewallId() {
        return this.firewallId;
    }

    public void setFirewallId(String firewallId) {
        this.firewallId = firewallId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getChangeVersion() {
        return this.changeVersion;
    }

    public void setChangeVersion(long changeVersion) {
        this.changeVersion = changeVersion;
    }
}
