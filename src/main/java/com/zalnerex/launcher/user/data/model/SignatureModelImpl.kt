package com.zalnerex.launcher.user.data.model

import com.zalnerex.launcher.common.model.SignatureModel
import com.zalnerex.launcher.data.entity.SignatureInfo
import com.zalnerex.launcher.user.data.SignatureRepository

/**
 * The sign-for-receipt status (key SignatureModelDefault), kept on the device.
 */
class SignatureModelImpl : SignatureModel {
    override fun saveSignatureStatus(status: SignatureInfo.SignatureStatus) = SignatureRepository().saveSignatureStatus(status)
}
