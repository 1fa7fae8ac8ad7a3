package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppInstalledStatus {
    @Id
    private Long id;
    private String packageName;
    private String appName;
    private int type;
    private boolean isSystem;
    private long oldVersionCode;
    private long versionCode;
    private long installTime;
    private long changeAt;
    private int uploadStatus;

    @Generated
    public AppInstalledStatus(Long id, String packageName, String appName, int type, boolean isSystem, long oldVersionCode, long versionCode, long installTime, long changeAt, int uploadStatus) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.type = type;
        this.isSystem = isSystem;
        this.oldVersionCode = oldVersionCode;
        this.versionCode = versionCode;
        this.installTime = installTime;
        this.changeAt = changeAt;
        this.uploadStatus = uploadStatus;
    }

    @Generated
    public AppInstalledStatus() {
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

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsSystem() {
        return this.isSystem;
    }

    public void setIsSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }

    public long getOldVersionCode() {
        return this.oldVersionCode;
    }

    public void setOldVersionCode(long oldVersionCode) {
        this.oldVersionCode = oldVersionCode;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public long getInstallTime() {
        return this.installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getChangeAt() {
        return this.changeAt;
    }

    public void setChangeAt(long changeAt) {
        this.changeAt = changeAt;
    }

    public int getUploadStatus() {
        return this.uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
