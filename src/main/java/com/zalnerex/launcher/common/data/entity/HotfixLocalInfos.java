/*
 * A plain data holder with getters and setters and no logic. The outer object carries the user's
 * type and ids, the class ids, a version and a list of packages; each ApplicationsBean pairs one
 * package name with its own version. No setter checks or converts its value.
 */
package com.zalnerex.launcher.common.data.entity;

import java.util.List;

/**
 * What the device holds, sent to ask for the hot-fix patches due to it.
 */
public class HotfixLocalInfos {
    /**
     * One package on the device and its version: one entry of the applications list.
     */
    public static class ApplicationsBean {
        private String packageName;
        private long version;

        public String getPackageName() { return packageName; }
        public void setPackageName(String packageName) { this.packageName = packageName; }
        public long getVersion() { return version; }
        public void setVersion(long version) { this.version = version; }
    }

    /**
     * The primitive fields read 0 until set, and the list fields read null.
     */
    private int userType;
    private long version;
    private int schoolId;
    private List<Long> classIds;
    private long userId;
    private List<ApplicationsBean> applications;

    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public int getSchoolId() { return schoolId; }
    public void setSchoolId(int schoolId) { this.schoolId = schoolId; }
    /**
     * The getter returns the stored list itself, so changes made to it show in this object.
     */
    public List<Long> getClassIds() { return classIds; }
    public void setClassIds(List<Long> classIds) { this.classIds = classIds; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public List<ApplicationsBean> getApplications() { return applications; }
    public void setApplications(List<ApplicationsBean> applications) { this.applications = applications; }
}
