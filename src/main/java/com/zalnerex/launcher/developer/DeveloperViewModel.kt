package com.zalnerex.launcher.developer

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent
import com.zalnerex.launcher.debug.DebugBean

/**
 * The developer screen's items: the one-click restore, and the device-policy app's activation guide
 * and safety settings. mToken is the token the screen was opened with, if any.
 */
class DeveloperViewModel(application: Application) : AbsAndroidViewModel(application) {
    val dataList = MutableLiveData<List<DebugBean>>()
    val activite = SingleLiveEvent<Unit>()
    val skipToMdm = SingleLiveEvent<Unit>()
    var mToken: String? = null

    fun load() {
        dataList.value = listOf(
            DebugBean("一键还原", ResetAllAction),
            DebugBean("激活设备管理") { activite.value = Unit },
            DebugBean("设备管理安全设置") { skipToMdm.value = Unit }
        )
    }
}
