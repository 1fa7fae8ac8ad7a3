package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppUpdateStatus {
    @Id
    private Long id;
    private String taskId;
    private String packageName;
    private int versionCode;
    private int status;
    private int uploadStatus;

    @Generated
    public AppUpdateStatus(Long id, String taskId, String packageName, int versionCode, int status, int uploadStatus) {
        this.id = id;
        this.taskId = taskId;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.status = status;
        this.uploadStatus = uploadStatus;
    }

    @Generated
    public AppUpdateStatus() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUploadStatus() {
        return this.uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
