package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppBlackRoster {
    @Id
    private Long id;
    private String packageName;
    private long version;

    @Generated
    public AppBlackRoster(Long id, String packageName, long version) {
        this.id = id;
        this.packageName = packageName;
        this.version = version;
    }

    @Generated
    public AppBlackRoster() {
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

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
