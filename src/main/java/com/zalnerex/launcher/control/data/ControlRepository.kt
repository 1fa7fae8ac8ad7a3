package com.zalnerex.launcher.control.data

import com.google.gson.reflect.TypeToken
import com.zalnerex.launcher.common.data.entity.AppDetailBean
import com.zalnerex.launcher.common.data.entity.ClassModeConfigResponse
import com.zalnerex.launcher.common.data.entity.CurfewTime
import com.zalnerex.launcher.common.data.entity.PackageListInfoEntity
import com.zalnerex.launcher.common.data.entity.PageRecordInfo
import com.zalnerex.launcher.common.data.entity.PersonAppDetailBean
import com.zalnerex.launcher.common.data.entity.StudentControlInfoEntity
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The class app control server's data: a class's apps, school mode and curfew, a student's apps
 * and overrides, and the change records. A relief is asked for by its length in minutes.
 */
class ControlRepository : BaseRemoteDataSource() {

    /** A GET's answer, on the request threads; a failed one ends the stream with it. */
    private fun fetch(path: String, params: Map<String, String>? = null): Observable<LResponse> =
        getSync(path, params).subscribeOn(ThreadPlugins.requestScheduler()).map(::checked)

    /** A PUT's answer, on the request threads; a failed one ends the stream with it. */
    private fun send(path: String, body: JSONObject): Observable<LResponse> =
        putSync(path, null, body.toString()).subscribeOn(ThreadPlugins.requestScheduler()).map(::checked)

    private fun checked(response: LResponse): LResponse {
        if (!response.isSuccessful()) throw ResponseException(response)
        return response
    }

    private fun <T> LResponse.parse(cls: Class<T>): T = JsonUtil.parseJson(responseBody, cls) ?: throw ResponseException(this)

    private fun <T> get(path: String, cls: Class<T>, params: Map<String, String>? = null): Observable<T> =
        fetch(path, params).map { it.parse(cls) }

    private fun <T> getList(path: String, type: TypeToken<List<T>>): Observable<List<T>> =
        fetch(path).map { JsonUtil.parseJsonToList<T>(it.responseBody, type.type) ?: emptyList() }

    private fun <T> put(path: String, body: JSONObject, cls: Class<T>): Observable<T> = send(path, body).map { it.parse(cls) }

    private fun classPath(classId: Long) = "/api/v1/control/classes/$classId"

    /** A class's apps with their control, its school mode, curfew, holiday switch and last change. */
    fun requestPackageInfo(classId: Long): Observable<PackageListInfoEntity> =
        get(classPath(classId) + "/apps", PackageListInfoEntity::class.java)

    fun requestChangeControlSwitchState(classId: Long, packageName: String, status: Int, disableDuration: Long?): Observable<AppSwitchState> =
        put(classPath(classId) + "/apps/state", JSONObject().put("packageName", packageName).put("status", status)
            .putOpt("disableDuration", disableDuration), AppSwitchState::class.java)

    fun requestSchoolControlState(classId: Long, locked: Boolean, status: Int, disableDuration: Long?): Observable<ClassModeConfigResponse> =
        put(classPath(classId) + "/mode", JSONObject().put("locked", locked).put("status", status)
            .putOpt("disableDuration", disableDuration), ClassModeConfigResponse::class.java)

    fun requestSchoolControlHolidayState(classId: Long, holidayCancel: Boolean): Observable<ClassModeConfigResponse> =
        put(classPath(classId) + "/mode/holiday", JSONObject().put("holidayCancel", holidayCancel), ClassModeConfigResponse::class.java)

    fun requestPkgChangeHolidayState(classId: Long, autoCancel: Boolean): Observable<HolidaySwitchState> =
        put(classPath(classId) + "/apps/holiday", JSONObject().put("autoCancel", autoCancel), HolidaySwitchState::class.java)

    fun requestChangeCurfewsState(classId: Long, status: Int, disableDuration: Long?): Observable<CurfewState> =
        put(classPath(classId) + "/curfew/state", JSONObject().put("status", status)
            .putOpt("disableDuration", disableDuration), CurfewState::class.java)

    fun requestChangeCurfewsTime(classId: Long, start: Long, end: Long): Observable<PackageListInfoEntity.ClassCurfewResponseBean> =
        put(classPath(classId) + "/curfew/time", JSONObject().put("start", start).put("end", end),
            PackageListInfoEntity.ClassCurfewResponseBean::class.java)

    /** The span of the day the school lets a curfew take. */
    fun requestControlPolicy(): Observable<CurfewTimeRange> = get("/api/v1/control/policy", CurfewTimeRange::class.java)

    /** One app's control in a class. */
    fun requestAppDetail(classId: Long, packageName: String): Observable<AppDetailBean> =
        get(classPath(classId) + "/apps/$packageName", AppDetailBean::class.java)

    /** A class's students with how one app is controlled for each. */
    fun requestAppStudents(classId: Long, packageName: String): Observable<List<StudentControlInfoEntity>> =
        getList(classPath(classId) + "/apps/$packageName/students", object : TypeToken<List<StudentControlInfoEntity>>() {})

    /** One app as it is controlled for a student. */
    fun requestPersonAppDetail(userId: Long, packageName: String): Observable<PersonAppDetailBean> =
        get("/api/v1/control/students/$userId/apps/$packageName", PersonAppDetailBean::class.java)

    /** One app's control in each class of a student. */
    fun requestPersonAppConfigs(userId: Long, packageName: String): Observable<List<AppDetailBean.DetailDTO>> =
        getList("/api/v1/control/students/$userId/apps/$packageName/classes", object : TypeToken<List<AppDetailBean.DetailDTO>>() {})

    /** A student's curfew and each of their classes' curfews. */
    fun requestStudentCurfew(userId: Long): Observable<CurfewTime> =
        fetch("/api/v1/control/students/$userId/curfew").map { CurfewTime.obtain(JSONObject(it.responseBody)) }

    /**
     * A student's apps with their use between [beginTime] and [endTime].
     */
    fun requestStudentUseTimeDetail(userId: Long, beginTime: Long, endTime: Long): Observable<StudentControlInfoEntity> =
        get("/api/v1/control/students/$userId/apps", StudentControlInfoEntity::class.java,
            mapOf("beginTime" to "$beginTime", "endTime" to "$endTime"))

    /**
     * Sets how one app (or school control, for its package) applies to a student.
     */
    fun requestChangePersonControlState(userId: Long, packageName: String, forceAll: Int): Observable<Boolean> =
        send("/api/v1/control/students/$userId/apps/state", JSONObject().put("packageName", packageName).put("forceAll", forceAll))
            .map { true }

    /**
     * One page of a class's change records, newest first.
     */
    fun requestControlRecordByPage(classId: Long, page: Int, size: Int): Observable<PageRecordInfo> =
        get(classPath(classId) + "/records", PageRecordInfo::class.java, mapOf("page" to "$page", "size" to "$size"))
}
