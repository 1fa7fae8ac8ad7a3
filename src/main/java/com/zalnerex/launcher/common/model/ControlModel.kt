/*
 * Declares the school control policy store. Long-time and night forbid data is read synchronously,
 * with an optional cache bypass, and is also offered as SharedFlow and Flow streams. A bare
 * getLongTimeAndNightForbid() call resolves to the SharedFlow overload, because Kotlin prefers the
 * candidate that needs no default arguments. Reaching the synchronous overload requires passing
 * ignoreCache explicitly. Student control modes and their apps are streamed, requested, selected
 * and deleted; scene details are cached per package and requested per user through an Observable.
 */
package com.zalnerex.launcher.common.model

import android.content.Context

import com.zalnerex.launcher.common.data.entity.LongTimeAndNightForbid
import com.zalnerex.launcher.db.room.entities.ControlMode
import com.zalnerex.launcher.db.room.entities.ControlModeApp
import com.zalnerex.service.control.ControlDialog
import com.zalnerex.service.control.SceneInfo

import io.reactivex.Observable

import kotlin.Pair

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

import org.json.JSONException
import org.json.JSONObject

interface ControlModel {

    fun evaluateTipsControlMode(): Flow<Long>

    /**
     * 获取教团强制禁用
     */
    fun getLongTimeAndNightForbid(ignoreCache: Boolean = false): LongTimeAndNightForbid

    /**
     * 教团强制禁用
     */
    fun getNightForbid(ignoreCache: Boolean = false): LongTimeAndNightForbid.NightForbid?

    /**
     * 教团管控禁用
     */
    fun getLongTimeAndNightForbid(): SharedFlow<LongTimeAndNightForbid?>

    /**
     * Streams the same nullable forbid data type as the SharedFlow overload.
     */
    fun controlModeDetail(): Flow<LongTimeAndNightForbid?>

    /**
     * 获取要禁用的应用时间段
     */
    fun getLongTime(packageName: String, curTimeMillis: Long = System.currentTimeMillis()): LongTimeAndNightForbid.LongTime?

    fun checkInControl(packageName: String): Boolean

    fun getStudentControlModes(): Flow<List<ControlMode>?>

    fun getStudentAllModelApps(): Flow<List<ControlModeApp>?>

    fun isUnderSchoolControl(): Boolean

    fun updateUserEyeShieldInfo()

    fun isCurQwMode(): Boolean

    /**
     * Nullable, since a package may have no dialog.
     */
    fun getControlDialog(context: Context, packageName: String): ControlDialog?
    fun quitControl()
    fun getStudentModelApps(mode: ControlMode): List<ControlModeApp>?

    /**
     * 获取管控模式
     * @param ignoreCache 今天第一次选择，是否忽略缓存
     */
    fun getStudentSelectedControlMode(ignoreCache: Boolean = true): ControlMode

    /**
     * Stream counterpart of getStudentSelectedControlMode. It may emit null, while that method
     * returns a non-null ControlMode.
     */
    fun studentControlModeFlow(): Flow<ControlMode?>

    fun getControlModeById(modeId: Long): ControlMode?

    fun selectedStudentControlMode(mode: ControlMode, ignoreBeforeToLocalIfNone: Boolean = false): Boolean

    fun getDeletedControlMode(): ControlMode?
    fun deleteAllStudentControlModes()

    /**
     * 开始控制模式
     */
    fun startControlMode()

    /**
     * Synchronous, nullable counterpart of getStudentAllModelApps.
     */
    fun queryAllModelApps(): List<ControlModeApp>?

    fun reqStudentControlModes(ignoreError: Boolean = true): Flow<Pair<List<ControlMode>, List<ControlModeApp>>?>

    /**
     * Declared to throw JSONException, which Java callers must catch.
     */
    @Throws(JSONException::class)
    fun parseSysShieldData(jsonObject: JSONObject)

    /**
     *  场景管控本地缓存
     */
    fun getLocalSceneControlDetail(packageName: String): SceneInfo?

    /**
     * 教团班级管控细节
     */
    fun reqSceneControlDetail(userId: Long): Observable<List<SceneInfo>?>
}
