/*
 * Serves class data from two places: classes kept on the device through ClassRepository, and
 * class, student and control-class lists fetched from the server through a private
 * BaseRemoteDataSource. The Rx requests are mapped through list, which turns a failed response
 * into a ResponseException and a successful body into typed items. The teacher class list instead
 * passes the raw JSON string straight to the caller's callback.
 */
package com.zalnerex.launcher.user.data.model

import com.google.gson.reflect.TypeToken
import com.zalnerex.launcher.common.data.entity.ClassEntity
import com.zalnerex.launcher.common.data.entity.ClassInfoEntity
import com.zalnerex.launcher.common.data.entity.StudentSimpleInfo
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.model.ClassModel
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.user.data.ClassRepository
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback
import io.reactivex.Observable

/**
 * The user's classes (key ClassModelDefault): kept ones from the last login, and the class lists
 * the server gives.
 */
class ClassModelImpl : ClassModel {
    private val classRepository = ClassRepository()
    /**
     * An anonymous subclass that opens up the base class's GET helpers under one name, always
     * without query parameters.
     */
    private val remote = object : BaseRemoteDataSource() {
        fun get(path: String): Observable<LResponse> = getSync(path, null)
        fun get(path: String, callback: ZCallback<String>) = requestGetFul(path, null, callback)
    }

    /**
     * The TypeToken carries the element type at run time so the JSON can be parsed into List<T>. A
     * null parse gives an empty list, and an unsuccessful response throws, which ends the Rx
     * stream with an error.
     */
    private fun <T> list(response: LResponse, type: TypeToken<List<T>>): List<T> {
        if (!response.isSuccessful()) throw ResponseException(response)
        return JsonUtil.parseJsonToList(response.responseBody, type.type) ?: emptyList()
    }

    override fun reqTeaClassList(callback: ZCallback<String?>) {
        // The callback already accepts String?, so it can take any String the request delivers;
        // the cast only matches the parameter type.
        @Suppress("UNCHECKED_CAST")
        remote.get("/api/v1/users/${SessionData.getUserId()}/classes", callback as ZCallback<String>)
    }

    /**
     * The class id goes into the path; example: class 7 requests /api/v1/classes/7/students.
     */
    override fun reqStuClassList(clazzId: Long): Observable<List<StudentSimpleInfo>?> =
        remote.get("/api/v1/classes/$clazzId/students").map { list(it, object : TypeToken<List<StudentSimpleInfo>>() {}) }

    override fun getClassList(): List<ClassEntity>? = classRepository.getClassList()

    override fun getAdminClasses(): List<ClassEntity> = classRepository.getAdminClasses()

    override fun requestControlClassList(): Observable<List<ClassInfoEntity>?> =
        remote.get("/api/v1/control/users/${SessionData.getUserId()}/classes")
            .map { list(it, object : TypeToken<List<ClassInfoEntity>>() {}) }
}
