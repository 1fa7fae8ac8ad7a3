package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.data.entity.SignatureInfo

/**
 * The sign-for-receipt status of the device.
 */
interface SignatureModel {
    fun saveSignatureStatus(status: SignatureInfo.SignatureStatus)
}
