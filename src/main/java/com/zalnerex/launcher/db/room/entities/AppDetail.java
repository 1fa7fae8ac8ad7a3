package com.zalnerex.launcher.db.room.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One app of the device's app list, as the server lists it; the table the home cards follow.
 */
@Entity(tableName = "app_detail")
public class AppDetail {
    @PrimaryKey
    @NonNull
    public String packageName = "";
    public long id;
    public String appName;
    public long versionCode;
    public String versionName;
    public String downloadUrl;
    public String md5;
    public String icon;
    public String beautifyIcon;
    public int type;
    public long size;
}
