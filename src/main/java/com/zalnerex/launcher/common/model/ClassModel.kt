package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.ClassEntity
import com.zalnerex.launcher.common.data.entity.ClassInfoEntity
import com.zalnerex.launcher.common.data.entity.StudentSimpleInfo
import com.zaze.utils.ZCallback

import io.reactivex.Observable

/**
 * reqTeaClassList delivers an unparsed String? through ZCallback, while the other requests emit
 * typed lists through an Observable. The get* calls return nullable lists.
 */
interface ClassModel {

    /**
     * 获取班级列表
     * @param callback [ZCallback]
     */
    fun reqTeaClassList(callback: ZCallback<String?>)

    /**
     * 获取班级学生
     * @param clazzId [Long]
     * @return [Observable]
     */
    fun reqStuClassList(clazzId: Long): Observable<List<StudentSimpleInfo>?>

    /**
     * 获取班级列表
     * @return 查询班级结果
     */
    fun getClassList(): List<ClassEntity>?

    /**
     * 获取管理员班级列表
     * @return 班级列表
     */
    fun getAdminClasses(): List<ClassEntity>


    /**
     * 请求教团班级管控模式下的班级列表
     * 教团班级管控：获取数据为班级集合
     */
    fun requestControlClassList(): Observable<List<ClassInfoEntity>?>
}
