/*
 * Compares the device's control states with those kept last time and reports only the differences.
 * Each check runs on an IO thread: it reads the saved history, takes a fresh reading of seven
 * controls, and works out which ones differ. If any differ, the full fresh list is saved and only
 * the changed items are uploaded. The upload's result or failure is only logged.
 */
package com.zalnerex.launcher.mdm.status

import android.app.KeyguardManager
import android.content.Context
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.entity.DeviceStatus
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins

/**
 * Watches the device controls the policy sets (USB debugging, MTP, factory reset and the like):
 * the states the policy reports are kept, and the ones that changed are sent to the server.
 */
object DeviceControlManager {
    private const val TAG = "[Lc]::MDM"

    fun checkDeviceControlStatus(context: Context) {
        ThreadPlugins.runInIoThread {
            val model = ModelFactory.mdmModel
            // Keyed by control key, so each fresh item is matched to its saved state in one
            // lookup.
            val history = model.loadHistoryDeviceStatus().associateBy { it.key }
            val now = collect(context)
            // A key with no saved state counts as changed, because null never equals a Boolean. On
            // a first run with an empty history, all seven items are uploaded.
            val changed = now.filter { history[it.key]?.value != it.value }
            // With nothing changed, nothing is saved or sent.
            if (changed.isEmpty()) return@runInIoThread
            // The whole fresh list is saved, not just the changes, and this happens before the
            // upload and whatever its outcome.
            model.saveDeviceStatus(now.toMutableList())
            model.uploadDeviceStatus(changed).subscribe({ MyLog.i(TAG, "设备状态上报: $it") }, { MyLog.w(TAG, "设备状态上报失败", it) })
        }
    }

    /**
     * Six states come from the restriction policy proxy. The seventh comes from
     * KeyguardManager.isKeyguardSecure, which is true when a PIN, pattern or password lock, or a
     * locked SIM, is set. The keys are fixed strings sent to the server as they are.
     */
    private fun collect(context: Context): List<DeviceStatus.Item> {
        val restriction = PolicyManager.getRestrictionPolicyProxy()
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return listOf(
            DeviceStatus.Item("CONTROL_FIRMWARE_UPDATE", restriction.isFirmwareRecoveryAllowed()),
            DeviceStatus.Item("CONTROL_RESTORE_FACTORY", restriction.isFactoryResetAllowed()),
            DeviceStatus.Item("CONTROL_USB_DEBUG", restriction.isUsbDebuggingEnabled()),
            DeviceStatus.Item("CONTROL_USB_MTP", restriction.isMTPAvailable()),
            DeviceStatus.Item("CONTROL_EXTERNAL_SDCARD_ENABLED", restriction.isExternalStorageEnable()),
            DeviceStatus.Item("CONTROL_MULTI_USER_ALLOWED", restriction.multipleUsersAllowed()),
            DeviceStatus.Item("CONTROL_KEYGUARD_SECURE", keyguard.isKeyguardSecure)
        )
    }
}
