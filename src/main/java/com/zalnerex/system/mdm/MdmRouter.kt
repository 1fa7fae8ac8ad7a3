package com.zalnerex.system.mdm

import android.app.Activity
import android.widget.Toast
import com.zalnerex.launcher.common.config.ClientConfig

/**
 * Opens the device-policy app's pages: its activation guide and its safety settings.
 */
class MdmRouter {
    fun initGuideView(activity: Activity) = open(activity, "guide")

    fun initSafeView(activity: Activity) = open(activity, "safe")

    /**
     * The device-policy app's launcher page with the [page] asked for; a toast when it is absent.
     */
    private fun open(activity: Activity, page: String): Boolean {
        val intent = activity.packageManager.getLaunchIntentForPackage(ClientConfig.getMdmPackageName())
        if (intent == null) {
            Toast.makeText(activity, "设备管理应用未安装", Toast.LENGTH_SHORT).show()
            return false
        }
        activity.startActivity(intent.putExtra("page", page))
        return true
    }
}
