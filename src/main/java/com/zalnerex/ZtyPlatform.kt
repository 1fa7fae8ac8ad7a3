package com.zalnerex

import android.content.Context
import com.xh.xhcore.common.data.XmData
import com.zalnerex.provider.core.dto.CPVDUser

/**
 * The platform SDK's view of the signed-in user, as the platform's apps read it.
 */
object ZtyPlatform {
    @JvmStatic
    fun getUser(context: Context): CPVDUser? = XmData.getUser()
}
