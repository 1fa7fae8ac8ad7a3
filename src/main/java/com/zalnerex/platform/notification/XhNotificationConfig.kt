package com.zalnerex.platform.notification

import android.util.Pair

/**
 * The platform's notification rule for one package: forbidden, left to the app itself from a
 * version on ("client judge"), and the sound/vibration defaults.
 */
class XhNotificationConfig(
    val packageName: String,
    val isForbidden: Boolean,
    private val clientJudgeVersion: Long,
    private val clientJudge: Boolean,
    val defaults: Int
) {
    fun getClientJudge(): Pair<Long, Boolean> = Pair(clientJudgeVersion, clientJudge)

    override fun toString() = "XhNotificationConfig($packageName, forbidden=$isForbidden, judge=$clientJudge>=$clientJudgeVersion)"
}
