package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppSwitch {
    @Id
    private Long id;
    private String packageName;
    private boolean enable;

    @Generated
    public AppSwitch(Long id, String packageName, boolean enable) {
        this.id = id;
        this.packageName = packageName;
        this.enable = enable;
    }

    @Generated
    public AppSwitch() {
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

    public boolean getEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
