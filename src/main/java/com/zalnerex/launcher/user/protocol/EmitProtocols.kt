/*
 * Collects the user agreement and privacy agreement URLs as (display name, URL) pairs and emits
 * the list on the view model's protocols. Null or empty URLs are skipped, so the emitted list
 * holds zero, one or two entries.
 */
package com.zalnerex.launcher.user.protocol

import com.zalnerex.launcher.common.data.entity.UserAgreementUrls

suspend fun emitProtocols(viewModel: UserAgreementViewModel, urls: UserAgreementUrls) {
    val protocols = viewModel.protocols
    val agreements = mutableListOf<Pair<String, String>>()
    val userAgreement = urls.userAgreementUrl
    val userPrivacyAgreement = urls.userPrivacyAgreementUrl
    if (!userAgreement.isNullOrEmpty()) {
        agreements.add(userAgreementName to userAgreement)
    }
    if (!userPrivacyAgreement.isNullOrEmpty()) {
        agreements.add(userPrivacyAgreementName to userPrivacyAgreement)
    }
    // The user agreement is added first, so when both URLs exist it always comes before the
    // privacy agreement.
    protocols.emit(agreements)
}

private const val userPrivacyAgreementName = "用户隐私协议"

private const val userAgreementName = "用户协议"
