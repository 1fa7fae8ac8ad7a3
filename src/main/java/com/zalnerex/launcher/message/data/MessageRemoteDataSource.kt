/*
 * Builds the message server's requests, all under a path made from the current session's user id.
 * reqMessages and registerClient block and return the response. The day-word calls return a Flow
 * from requestByFlow, and their callers parse the body.
 */
package com.zalnerex.launcher.message.data

import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * The message server's calls: the user's messages, the push client id and the daily words.
 */
class MessageRemoteDataSource : BaseRemoteDataSource() {
    /**
     * Read from SessionData on every call, so each request follows whichever user is signed in at
     * that moment.
     */
    private fun user() = url() + "/api/v1/users/${SessionData.getUserId()}"

    /**
     * Blocks the calling thread. MessageModelImpl calls it from inside fromCallable on the request
     * scheduler.
     */
    fun reqMessages(): LResponse = requestWithRestfulSync(LRequest.Builder().url(user() + "/messages").build())

    /**
     * A PUT to this device's client entry, using deviceId_2, with a JSON body {"clientId": …}.
     */
    fun registerClient(clientId: String): LResponse = requestWithRestfulSync(
        LRequest.Builder().url(user() + "/devices/${BaseApplication.instance.deviceId_2}/client")
            .put(LRequestBody.create(JSONObject().put("clientId", clientId).toString())).build()
    )

    fun reqDayWords(): Flow<LResponse> = requestByFlow(LRequest.Builder().url(user() + "/dayWords").build())

    /**
     * Numbers are turned into strings for the query map.
     */
    fun reqDayWordsHistory(year: Int, sort: String, page: Int, size: Int): Flow<LResponse> = requestByFlow(
        LRequest.Builder().url(user() + "/dayWords/history",
            mapOf("year" to "$year", "sort" to sort, "page" to "$page", "size" to "$size")).build()
    )

    fun reqDayWordsFavorites(sort: String, page: Int, size: Int): Flow<LResponse> = requestByFlow(
        LRequest.Builder().url(user() + "/dayWords/collections", mapOf("sort" to sort, "page" to "$page", "size" to "$size")).build()
    )

    /**
     * A POST with an empty JSON object as its body marks the history entry as a favourite.
     */
    fun reqDayWordsCollection(historyId: Long): Flow<LResponse> =
        requestByFlow(LRequest.Builder().url(user() + "/dayWords/$historyId/collection").post(LRequestBody.create("{}")).build())

    /**
     * A DELETE by collection id, with no body.
     */
    fun reqDayWordsDeleteCollection(collectionId: Long): Flow<LResponse> =
        requestByFlow(LRequest.Builder().url(user() + "/dayWords/collections/$collectionId").delete().build())
}
