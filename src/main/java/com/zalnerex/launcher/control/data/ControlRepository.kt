package com.zalnerex.launcher.control.data

import com.zalnerex.launcher.common.data.entity.PageRecordInfo
import com.zalnerex.launcher.common.data.entity.StudentControlInfoEntity
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The class app control server's data: a student's apps and overrides, and the change records.
 */
class ControlRepository : BaseRemoteDataSource() {

    private fun <T> parse(response: LResponse, cls: Class<T>): T {
        if (!response.isSuccessful()) throw ResponseException(response)
        return JsonUtil.parseJson(response.responseBody, cls) ?: throw ResponseException(response)
    }

    /**
     * A student's apps with their use between [beginTime] and [endTime].
     */
    fun requestStudentUseTimeDetail(userId: Long, beginTime: Long, endTime: Long): Observable<StudentControlInfoEntity> =
        getSync("/api/v1/control/students/$userId/apps", mapOf("beginTime" to "$beginTime", "endTime" to "$endTime"))
            .subscribeOn(ThreadPlugins.requestScheduler())
            .map { parse(it, StudentControlInfoEntity::class.java) }

    /**
     * Sets how one app (or school control, for its package) applies to a student.
     */
    fun requestChangePersonControlState(userId: Long, packageName: String, forceAll: Int): Observable<Boolean> {
        val body = JSONObject().put("packageName", packageName).put("forceAll", forceAll)
        return requestWithRestfulByRx(
            LRequest.Builder().url(url() + "/api/v1/control/students/$userId/apps/state")
                .put(LRequestBody.create(body)).build()
        ).subscribeOn(ThreadPlugins.requestScheduler())
            .map { if (!it.isSuccessful()) throw ResponseException(it) else true }
    }

    /**
     * One page of a class's change records, newest first.
     */
    fun requestControlRecordByPage(classId: Long, page: Int, size: Int): Observable<PageRecordInfo> =
        getSync("/api/v1/control/classes/$classId/records", mapOf("page" to "$page", "size" to "$size"))
            .subscribeOn(ThreadPlugins.requestScheduler())
            .map { parse(it, PageRecordInfo::class.java) }
}
