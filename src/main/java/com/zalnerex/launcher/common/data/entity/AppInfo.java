package com.zalnerex.launcher.common.data.entity;

import com.zalnerex.launcher.db.room.entities.AppDetail;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppInfo {
    @Id
    private Long id;
    private String packageName;
    private String appName;
    private long versionCode;
    private String versionName;
    private String downloadUrl;
    private String md5;
    private String icon;
    private String beautifyIcon;
    private int type;
    private int programType;
    private int order;
    private int orderV2;
    private boolean show;
    private long updatedAt;
    private long size;
    private int displaySize;
    private String fontColor;
    private String backgroundColor;
    private int layoutAppDisplaySize;
    private int layoutAppWeight;
    private boolean offShelf;

    @Generated
    public AppInfo(Long id, String packageName, String appName, long versionCode, String versionName, String downloadUrl, String md5, String icon, String beautifyIcon, int type, int programType, int order, int orderV2, boolean show, long updatedAt, long size, int displaySize, String fontColor, String backgroundColor, int layoutAppDisplaySize, int layoutAppWeight, boolean offShelf) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.icon = icon;
        this.beautifyIcon = beautifyIcon;
        this.type = type;
        this.programType = programType;
        this.order = order;
        this.orderV2 = orderV2;
        this.show = show;
        this.updatedAt = updatedAt;
        this.size = size;
        this.displaySize = displaySize;
        this.fontColor = fontColor;
        this.backgroundColor = backgroundColor;
        this.layoutAppDisplaySize = layoutAppDisplaySize;
        this.layoutAppWeight = layoutAppWeight;
        this.offShelf = offShelf;
    }

    @Generated
    public AppInfo() {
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

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBeautifyIcon() {
        return this.beautifyIcon;
    }

    public void setBeautifyIcon(String beautifyIcon) {
        this.beautifyIcon = beautifyIcon;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgramType() {
        return this.programType;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrderV2() {
        return this.orderV2;
    }

    public void setOrderV2(int orderV2) {
        this.orderV2 = orderV2;
    }

    public boolean getShow() {
        return this.show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDisplaySize() {
        return this.displaySize;
    }

    public void setDisplaySize(int displaySize) {
        this.displaySize = displaySize;
    }

    public String getFontColor() {
        return this.fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getLayoutAppDisplaySize() {
        return this.layoutAppDisplaySize;
    }

    public void setLayoutAppDisplaySize(int layoutAppDisplaySize) {
        this.layoutAppDisplaySize = layoutAppDisplaySize;
    }

    public int getLayoutAppWeight() {
        return this.layoutAppWeight;
    }

    public void setLayoutAppWeight(int layoutAppWeight) {
        this.layoutAppWeight = layoutAppWeight;
    }

    public boolean getOffShelf() {
        return this.offShelf;
    }

    public void setOffShelf(boolean offShelf) {
        this.offShelf = offShelf;
    }

    /**
     * The app as the device's app list (the Room table) holds it.
     */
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
        info.show = true;
        return info;
    }

    /**
     * The size the app's card shows at: its theme display size, at least 1.
     */
    public int getShowDisplaySize() {
        return Math.max(displaySize, 1);
    }

    /**
     * The name shown for the app: its name, else its package.
     */
    public String getShowAppName() {
        return appName == null || appName.isEmpty() ? packageName : appName;
    }

    /**
     * Whether the app is taken off the shelf and so is to be removed from the device.
     */
    public boolean needDelete() {
        return offShelf;
    }
}
