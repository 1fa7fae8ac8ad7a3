package com.zalnerex.launcher.common.data.entity;

/**
 * The download and install of one app's package.
 */
public class AppUpdateTask {
    private Long id;
    private String packageName;
    private String appName;
    private long versionCode;
    private String versionName;
    private String downloadUrl;
    private String md5;

    public AppUpdateTask() {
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

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getPackageName() { return packageName; }
    public String getAppName() { return appName; }
    public long getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getMd5() { return md5; }
}
