package com.zalnerex.launcher.common.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ClassEntity {
    @Id
    private Long id;
    private long classId;
    private String className;
    private String gradeName;
    private int classType;
    private long schoolId;

    @Generated
    public ClassEntity(Long id, long classId, String className, String gradeName, int classType, long schoolId) {
        this.id = id;
        this.classId = classId;
        this.className = className;
        this.gradeName = gradeName;
        this.classType = classType;
        this.schoolId = schoolId;
    }

    @Generated
    public ClassEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getClassId() {
        return this.classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGradeName() {
        return this.gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getClassType() {
        return this.classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public long getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }
}
