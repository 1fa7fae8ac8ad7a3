package com.zalnerex.launcher.common.data.entity;

import com.zalnerex.launcher.db.room.entities.AppDetail;

/**
 * An app the user or device is given: what to show and where its package comes from.
 */
public class AppInfo {
    private long id;
    private String packageName;
    private String appName;
    private long versionCode;
    private String versionName;
    private String downloadUrl;
    private String md5;
    private String icon;
    private String beautifyIcon;
    private int type;
    private long size;

    public static AppInfo transform(AppDetail detail) {
        AppInfo info = new AppInfo();
        info.id = detail.id;
        info.packageName = detail.packageName;
        info.appName = detail.appName;
        info.versionCode = detail.versionCode;
        info.versionName = detail.versionName;
        info.downloadUrl = detail.downloadUrl;
        info.md5 = detail.md5;
        info.icon = detail.icon;
        info.beautifyIcon = detail.beautifyIcon;
        info.type = detail.type;
        info.size = detail.size;
        return info;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public long getVersionCode() { return versionCode; }
    public void setVersionCode(long versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getBeautifyIcon() { return beautifyIcon; }
    public void setBeautifyIcon(String beautifyIcon) { this.beautifyIcon = beautifyIcon; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    @Override
    public String toString() {
        return "AppInfo{" + packageName + " " + appName + " v" + versionCode + "}";
    }
}
