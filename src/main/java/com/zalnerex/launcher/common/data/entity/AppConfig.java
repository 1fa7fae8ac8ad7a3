package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppConfig {
    @Id
    private Long id;
    private String packageName;
    private int permission;
    private long version;

    @Generated
    public AppConfig(Long id, String packageName, int permission, long version) {
        this.id = id;
        this.packageName = packageName;
        this.permission = permission;
        this.version = version;
    }

    @Generated
    public AppConfig() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPermission() {
        return this.permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Whether the app may be uninstalled (permission 2 or 3).
     */
    public boolean uninstallEnable() {
        return permission == 2 || permission == 3;
    }
}
