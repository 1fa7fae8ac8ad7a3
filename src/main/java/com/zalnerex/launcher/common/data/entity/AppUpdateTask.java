package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppUpdateTask {
    @Id
    private Long id;
    private String packageName;
    private String appName;
    private long versionCode;
    private String versionName;
    private String downloadUrl;
    private String md5;
    private int type;
    private int status;
    private int preTaskStatus;
    private String savePath;

    @Generated
    public AppUpdateTask(Long id, String packageName, String appName, long versionCode, String versionName, String downloadUrl, String md5, int type, int status, int preTaskStatus, String savePath) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.type = type;
        this.status = status;
        this.preTaskStatus = preTaskStatus;
        this.savePath = savePath;
    }

    @Generated
    public AppUpdateTask() {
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

    public long getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPreTaskStatus() {
        return this.preTaskStatus;
    }

    public void setPreTaskStatus(int preTaskStatus) {
        this.preTaskStatus = preTaskStatus;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public AppUpdateTask(AppInfo appInfo) {
        initAppInfo(appInfo);
    }

    public void initAppInfo(AppInfo appInfo) {
        packageName = appInfo.getPackageName();
        appName = appInfo.getAppName();
        versionCode = appInfo.getVersionCode();
        versionName = appInfo.getVersionName();
        downloadUrl = appInfo.getDownloadUrl();
        md5 = appInfo.getMd5();
    }
}
