/*
 * Sends user-profile and security-question requests for the signed-in user and hands the raw JSON
 * replies to ZCallback. It also loads the agreement links as a Flow.
 */
package com.zalnerex.launcher.user.data

import com.zalnerex.launcher.common.data.entity.UserAgreementUrls
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The user server's calls: completing the user's info, the security questions, and the agreements.
 */
class UserRemoteDataSource : BaseRemoteDataSource() {
    /**
     * Read from SessionData on each call, so requests follow the current user.
     */
    private fun user() = "/api/v1/users/${SessionData.getUserId()}"

    /**
     * Uses PATCH with no query parameters, so the server receives only the fields the json string
     * holds.
     */
    fun replenishMessage(json: String, callback: ZCallback<String>) = requestPatchFul(user() + "/info", null, json, callback)

    fun reqSecurityQuestions(callback: ZCallback<String>) = requestGetFul(user() + "/security/questions", null, callback)

    fun verifySecurityAnswers(json: String, callback: ZCallback<String>) =
        requestPostFul(user() + "/security/answers", json, callback)

    /**
     * When parseJson gives null, an empty UserAgreementUrls is emitted instead, so collectors
     * never receive null.
     */
    fun reqAgreementUrls(): Flow<UserAgreementUrls> =
        requestByFlow(LRequest.Builder().url(url() + "/api/v1/pub/platform/agreements").build())
            .map { JsonUtil.parseJson(it.responseBody, UserAgreementUrls::class.java) ?: UserAgreementUrls() }
}
