package com.zalnerex.launcher.user.data

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.data.entity.UserEntity
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's settings kept on the device, and the user's info, security questions and agreements on
 * the server.
 */
class UserRepository {
    private val remoteDataSource = UserRemoteDataSource()

    private fun sp() = BaseApplication.instance.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun updateRememberPasswordStatus(remember: Boolean) = sp().edit().putBoolean("rememberPassword", remember).apply()


    /**
     * The tenants the user belongs to.
     */
    fun updateTenants(tenants: List<String>?) = sp().edit().putStringSet("tenants", tenants?.toSet() ?: emptySet()).apply()

    /**
     * Completes the user's info on the server with what [userEntity] holds, plus [extra] fields.
     */
    fun replenishMessage(userEntity: UserEntity, extra: Map<String, String>?, callback: ZCallback<String>) {
        val json = JSONObject(JsonUtil.objToJson(userEntity))
        extra?.forEach { (key, value) -> json.put(key, value) }
        remoteDataSource.replenishMessage(json.toString(), callback)
    }

    /**
     * The user's security questions, as a JSON list of strings.
     */
    fun reqSecurityQuestions(callback: ZCallback<String>) = remoteDataSource.reqSecurityQuestions(callback)

    /**
     * Checks [answers], in the questions' order, against the ones the user saved.
     */
    fun verifySecurityAnswers(answers: List<String>, callback: ZCallback<String>) =
        remoteDataSource.verifySecurityAnswers(JSONObject().put("answers", JSONArray(answers)).toString(), callback)

    /**
     * Where the user agreement and the privacy agreement are.
     */
    fun reqAgreementUrls() = remoteDataSource.reqAgreementUrls()
}
