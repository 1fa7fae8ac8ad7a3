package com.zalnerex.launcher.control.data

import android.content.Context
import com.zalnerex.launcher.common.data.entity.LongTimeAndNightForbid
import com.zalnerex.launcher.common.model.ControlModel
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.db.room.entities.ControlMode
import com.zalnerex.launcher.db.room.entities.ControlModeApp
import com.zalnerex.service.control.ControlDialog
import com.zalnerex.service.control.SceneInfo
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject

/**
 * A student's control state: the control mode selected, and the school's
 * control as the session keeps it. Members that no job calls have the plainest body, as their
 * comments say.
 */
class ControlModelImpl : ControlModel {
    private val selectedMode = MutableStateFlow<ControlMode?>(null)

    // no job calls this
    override fun evaluateTipsControlMode(): Flow<Long> = emptyFlow()

    // no job calls this
    override fun getLongTimeAndNightForbid(ignoreCache: Boolean) = LongTimeAndNightForbid()

    // no job calls this
    override fun getNightForbid(ignoreCache: Boolean): LongTimeAndNightForbid.NightForbid? = null

    // no job calls this
    override fun getLongTimeAndNightForbid(): SharedFlow<LongTimeAndNightForbid?> = MutableSharedFlow()

    // no job calls this
    override fun controlModeDetail(): Flow<LongTimeAndNightForbid?> = flowOf(null)

    // no job calls this
    override fun getLongTime(packageName: String, curTimeMillis: Long): LongTimeAndNightForbid.LongTime? = null

    // no job calls this
    override fun checkInControl(packageName: String) = false

    // no job calls this
    override fun getStudentControlModes(): Flow<List<ControlMode>?> = flowOf(null)

    // no job calls this
    override fun getStudentAllModelApps(): Flow<List<ControlModeApp>?> = flowOf(null)

    override fun isUnderSchoolControl() = SessionData.isUnderSchoolControl()

    // no job calls this
    override fun updateUserEyeShieldInfo() {}

    // no job calls this
    override fun isCurQwMode() = false

    // no job calls this
    override fun getControlDialog(context: Context, packageName: String): ControlDialog? = null

    /** Control ends with the session: the mode stops and none stays selected. */
    override fun quitControl() {
        selectedMode.value = null
        MyLog.i("[Lc]::Control", "退出管控")
    }

    // no job calls this
    override fun getStudentModelApps(mode: ControlMode): List<ControlModeApp>? = null

    override fun getStudentSelectedControlMode(ignoreCache: Boolean): ControlMode = selectedMode.value ?: ControlMode()

    // no job calls this
    override fun studentControlModeFlow(): Flow<ControlMode?> = selectedMode

    // no job calls this
    override fun getControlModeById(modeId: Long): ControlMode? = null

    /** The mode becomes the selected one. */
    override fun selectedStudentControlMode(mode: ControlMode, ignoreBeforeToLocalIfNone: Boolean): Boolean {
        selectedMode.value = mode
        return true
    }

    // no job calls this
    override fun getDeletedControlMode(): ControlMode? = null

    // no job calls this
    override fun deleteAllStudentControlModes() {}

    /** The selected mode starts. */
    override fun startControlMode() {
        MyLog.i("[Lc]::Control", "开始管控: ${selectedMode.value}")
    }

    // no job calls this
    override fun queryAllModelApps(): List<ControlModeApp>? = null

    // no job calls this
    override fun reqStudentControlModes(ignoreError: Boolean): Flow<Pair<List<ControlMode>, List<ControlModeApp>>?> = flowOf(null)

    // no job calls this
    override fun parseSysShieldData(jsonObject: JSONObject) {}

    // no job calls this
    override fun getLocalSceneControlDetail(packageName: String): SceneInfo? = null

    // no job calls this
    override fun reqSceneControlDetail(userId: Long): Observable<List<SceneInfo>?> = Observable.empty()
}
