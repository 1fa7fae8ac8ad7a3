package com.zalnerex.launcher.user.data

import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zaze.utils.ZCallback

/**
 * The user server's calls: completing the user's info, and the security questions.
 */
class UserRemoteDataSource : BaseRemoteDataSource() {
    private fun user() = "/api/v1/users/${SessionData.getUserId()}"

    fun replenishMessage(json: String, callback: ZCallback<String>) = requestPatchFul(user() + "/info", null, json, callback)

    fun reqSecurityQuestions(callback: ZCallback<String>) = requestGetFul(user() + "/security/questions", null, callback)

    fun verifySecurityAnswers(json: String, callback: ZCallback<String>) =
        requestPostFul(user() + "/security/answers", json, callback)
}
