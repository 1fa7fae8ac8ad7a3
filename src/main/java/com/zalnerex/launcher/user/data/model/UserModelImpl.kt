package com.zalnerex.launcher.user.data.model

import com.zalnerex.launcher.common.data.entity.MyQrCode
import com.zalnerex.launcher.common.data.entity.WxSignatureInfoEntity
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.model.UserModel
import com.zalnerex.launcher.data.CountDown
import com.zalnerex.launcher.data.entity.UserJoinSchoolApplicationResponse
import com.zalnerex.launcher.db.room.entities.AppEdition
import com.zalnerex.launcher.db.room.entities.UserInfo
import com.zalnerex.launcher.db.room.entities.UserResourceBook
import com.zalnerex.launcher.db.room.entities.UserResourceGrade
import com.zalnerex.launcher.user.data.UserRepository
import com.zaze.utils.ZCallback
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * The user model: the app editions the user has, kept while the user is signed in, and the
 * security questions through the user repository. Members that no job calls have the plainest
 * body, as their comments say.
 */
class UserModelImpl : UserModel {
    private val userRepository = UserRepository()
    private val editions = ArrayList<AppEdition>()
    private var activated: AppEdition? = null

    // no job calls this: no QR code is held
    override val myQrCode: SharedFlow<MyQrCode> = MutableSharedFlow()

    // no job calls this
    override fun requestUserQrCode(): Flow<MyQrCode> = emptyFlow()

    // no job calls this
    override fun refreshUserInfo() {}

    // no job calls this
    override fun reqWeChatAppSignature(): Observable<WxSignatureInfoEntity> = Observable.empty()

    override fun getAllAppEditions(): Flow<List<AppEdition>> = flowOf(loadAppEditions())

    @Synchronized
    override fun updateAppEditions(appEditions: List<AppEdition>) {
        editions.clear()
        editions.addAll(appEditions)
    }

    override fun activeAppEdition(appEdition: AppEdition): Flow<Boolean> = flowOf(selectedAppEdition(appEdition))

    @Synchronized
    override fun selectedAppEdition(appEdition: AppEdition): Boolean {
        if (appEdition !in editions) return false
        activated = appEdition
        return true
    }

    override fun getActivatedEdition(): AppEdition? = activated

    @Synchronized
    override fun loadAppEditions(): List<AppEdition> = ArrayList(editions)

    // no job calls this: the editions come only through updateAppEditions
    override fun reqAppEditions(needFamilyManager: Boolean): Flow<List<AppEdition>> = flowOf(loadAppEditions())

    /** On logout the user's editions go. */
    @Synchronized
    override fun deleteAppEditions() {
        editions.clear()
        activated = null
    }

    // no job calls this
    override fun getUserManager(): Flow<UserInfo?> = flowOf(null)

    // no job calls this
    override suspend fun getCountdownStatus(): Flow<List<CountDown>> = flowOf(emptyList())

    // no job calls this
    override suspend fun switchCountdownStatus(id: Long, enabled: Boolean): Flow<CountDown> = emptyFlow()

    // no job calls this
    override fun getUserResourceGradesAsFlow(): Flow<List<UserResourceGrade>> = flowOf(emptyList())

    // no job calls this
    override fun getUserResourceBooksAsFlow(gradeId: Int): Flow<List<Pair<String, List<UserResourceBook>>>> = flowOf(emptyList())

    override fun reqSecurityQuestions(accountName: String, callback: ZCallback<String>) {
        userRepository.reqSecurityQuestions(callback)
    }

    override fun verifySecurityQuestions(accountName: String, answerList: List<String>, isLimit: Boolean, callback: ZCallback<String>) {
        userRepository.verifySecurityAnswers(answerList, callback)
    }

    // no job calls this
    override fun reqTenants(): Observable<LResponse?> = Observable.empty()

    // no job calls this
    override fun getUserJoinSchoolStatus(): Flow<UserJoinSchoolApplicationResponse> = emptyFlow()
}
