/*
 * Declares the launcher's user-related operations: the QR code, profile refresh, app editions,
 * countdowns, resource grades and books, security questions, tenants and school-join status.
 * Depending on the method, results come back as Flows, RxJava Observables, plain values or
 * ZCallback callbacks. The app-edition methods form a group. Editions can be fetched as a Flow or
 * loaded synchronously, and they can be replaced, deleted, activated or selected. The activated
 * edition can then be read back.
 */
package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.MyQrCode
import com.zalnerex.launcher.common.data.entity.WxSignatureInfoEntity
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.data.CountDown
import com.zalnerex.launcher.data.entity.UserJoinSchoolApplicationResponse
import com.zalnerex.launcher.db.room.entities.AppEdition
import com.zalnerex.launcher.db.room.entities.UserInfo
import com.zalnerex.launcher.db.room.entities.UserResourceBook
import com.zalnerex.launcher.db.room.entities.UserResourceGrade
import com.zaze.utils.ZCallback

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface UserModel {
    /**
     * Because this is a SharedFlow, several collectors can observe QR-code values at the same
     * time, whereas requestUserQrCode hands each caller its own Flow to collect.
     */
    val myQrCode: SharedFlow<MyQrCode>
    fun requestUserQrCode(): Flow<MyQrCode>

    fun refreshUserInfo()
    fun reqWeChatAppSignature(): Observable<WxSignatureInfoEntity>

    /**
     * 获取所有版本列表
     */
    fun getAllAppEditions(): Flow<List<AppEdition>>

    fun updateAppEditions(appEditions: List<AppEdition>)
    fun activeAppEdition(appEdition: AppEdition): Flow<Boolean>

    fun selectedAppEdition(appEdition: AppEdition): Boolean

    /**
     * 获取用户选择的版本
     */
    fun getActivatedEdition(): AppEdition?

    /**
     * 加载所有版本
     */
    fun loadAppEditions(): List<AppEdition>

    fun reqAppEditions(needFamilyManager: Boolean): Flow<List<AppEdition>>
    fun deleteAppEditions()
    fun getUserManager(): Flow<UserInfo?>
    /**
     * Both countdown methods are suspend functions and also return a Flow, so the caller needs a
     * coroutine just to obtain the Flow before collecting it.
     */
    suspend fun getCountdownStatus(): Flow<List<CountDown>>

    suspend fun switchCountdownStatus(id: Long, enabled: Boolean): Flow<CountDown>

    fun getUserResourceGradesAsFlow(): Flow<List<UserResourceGrade>>
    /**
     * Each Pair couples a String with the books listed under it, so the result for the given
     * gradeId arrives already grouped.
     */
    fun getUserResourceBooksAsFlow(gradeId: Int): Flow<List<Pair<String, List<UserResourceBook>>>>
    fun reqSecurityQuestions(accountName: String, callback: ZCallback<String>)
    fun verifySecurityQuestions(
        accountName: String,
        answerList: List<String>,
        isLimit: Boolean,
        callback: ZCallback<String>
    )

    fun reqTenants(): Observable<LResponse?>

    fun getUserJoinSchoolStatus(): Flow<UserJoinSchoolApplicationResponse>
}
