/*
 * Supports the signature prompt. It decides whether the option to sign later is offered, runs that
 * deferral through the repository, and builds the label–value rows that describe the device.
 */
package com.zalnerex.launcher.user.signature

import android.app.Application
import android.os.Build
import androidx.lifecycle.viewModelScope
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.data.entity.EntryImpl
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.user.R
import com.zalnerex.launcher.user.data.SignatureRepository
import com.zaze.utils.DeviceUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import java.util.ArrayList

class SignatureViewModel(application: Application) : AbsAndroidViewModel(application) {
    private val signatureRepository = SignatureRepository()

    /**
     * This shared flow has no replay, so a value emitted before anything collects it is lost.
     */
    val signIgnoreEnable = MutableSharedFlow<Boolean>()

    fun canIgnore(expect: Boolean) {
        viewModelScope.launch(ThreadPlugins.getIoDispatcher()) {
            // Emits true only when the repository says the tip is needed and the caller also
            // passed true; the repository check runs on the IO dispatcher.
            signIgnoreEnable.emit(signatureRepository.needTipSignIgnore() && expect)
        }
    }

    fun ignore(): Flow<Boolean> {
        // A failure shows a toast and emits a single false, so collectors get false instead of an
        // exception.
        return signatureRepository.tomorrowToSign().catch { e ->
            showToast("请重试。${e.message}")
            emit(false)
        }
    }

    /**
     * The rows are model name, a fixed display-status text and the app's device id. An IMEI row is
     * added only when DeviceUtil returns a non-empty value. The list is built when this is called
     * and emitted once.
     */
    fun getDeviceInfo(): Flow<List<Map.Entry<String, String>>> {
        val list = ArrayList<Map.Entry<String, String>>()
        list.add(EntryImpl(getString(R.string.user_device_type), Build.MODEL))
        list.add(EntryImpl(getString(R.string.user_screen_status), getString(R.string.user_display_well)))
        list.add(EntryImpl(getString(R.string.user_device_id), BaseApplication.getInstance().deviceId_2))
        val deviceId = DeviceUtil.getDeviceId(BaseApplication.getInstance())
        if (deviceId.isNullOrEmpty().not()) {
            list.add(EntryImpl(getString(R.string.user_device_imei), deviceId))
        }
        return flowOf(list)
    }
}
