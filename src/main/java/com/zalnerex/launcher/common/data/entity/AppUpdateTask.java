package com.zalnerex.launcher.common.data.entity;

import android.content.pm.PackageInfo;
import com.zalnerex.launcher.common.constants.FilePath;
import com.zalnerex.launcher.data.util.ApplicationUtil;
import java.io.File;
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
    private String savePath;

    @Generated
    public AppUpdateTask(Long id, String packageName, String appName, long versionCode, String versionName, String downloadUrl, String md5, int type, int status, String savePath) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.type = type;
        this.status = status;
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

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** Installed at the listed version or newer. */
    public static final int STATUS_LATEST = 1;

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

    /**
     * Sets the status from the device before a run: latest (1) when the installed version is the
     * listed one or newer; a failed download (24) or install (25) stays to be retried; else not
     * installed (11) or outdated (15).
     */
    public void preTaskStatus() {
        PackageInfo info = ApplicationUtil.getPackageInfo(packageName);
        if (info != null && info.getLongVersionCode() >= versionCode) {
            status = STATUS_LATEST;
        } else if (status != 24 && status != 25) {
            status = info == null ? 11 : 15;
        }
    }

    /**
     * The directory the app's packages are downloaded to, made if missing.
     */
    public String createAppSaveDir(String pkg) {
        File dir = new File(FilePath.DOWNLOAD_DIR, pkg);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
