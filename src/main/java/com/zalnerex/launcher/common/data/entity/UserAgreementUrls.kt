package com.zalnerex.launcher.common.data.entity

/**
 * The addresses of the user agreement and the privacy agreement.
 */
class UserAgreementUrls {
    var userAgreementUrl: String? = null
    var userPrivacyAgreementUrl: String? = null
}
