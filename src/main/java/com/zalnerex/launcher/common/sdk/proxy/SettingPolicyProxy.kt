/*
 * Forwards settings-related device management commands to the supplied LocalMdmInterface and logs
 * each outcome through MdmLog. Each public method makes one policy call inside a try that catches
 * Throwable, so no failure reaches the caller. Boolean methods return false instead, and
 * setStatusBarButtonState returns nothing. The only state is the policy held from construction, so
 * the methods may be called in any order.
 */
package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

class SettingPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "SettingPolicyProxy"
    }

    /**
     * 设置开启
     * 是否启用设置部分功能
     * @return true 成功
     */
    fun setSettingEnabled() = try {
        // Enabling and disabling use the same policy call and differ only in the flag. The
        // policy's own Boolean is logged and then returned unchanged, because also passes the
        // value through.
        policy.setSettingEnabled(true).also {
            MdmLog.log(TAG, "setSettingEnabled", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setSettingEnabled 发生异常!", e)
        false
    }

    /**
     * 设置禁用
     * 是否启用设置部分功能
     * @return true 成功
     */
    fun setSettingDisabled() = try {
        policy.setSettingEnabled(false).also {
            MdmLog.log(TAG, "setSettingDisabled", it)
        }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "setSettingDisabled 发生异常!", e)
        false
    }

    /**
     * 隐藏设置部分选项
     * @param state true 隐藏   false 显示
     * @return true 成功
     */
    fun setSettingsHiddenState(state: Boolean): Boolean {
        // One description feeds both the success log and the error log, so the single flag decides
        // both messages.
        val description = if (state) "隐藏设置部分选项" else "显示设置部分选项"
        return try {
            policy.setSettingsHiddenState(state).also {
                MdmLog.log(TAG, description, it)
            }
        } catch (e: Throwable) {
            MdmLog.e(TAG, "$description 发生异常!", e)
            false
        }
    }

    /**
     * 隐藏“设置-开发者模式”的选项
     * @param state true 隐藏   false 显示
     * @return true 成功
     */
    fun setDevelopHiddenState(state: Boolean): Boolean {
        val description = if (state) "隐藏开发者模式" else "打开开发者模式"
        return try {
            policy.setDevelopHiddenState(state).also {
                MdmLog.log(TAG, description, it)
            }
        } catch (e: Throwable) {
            MdmLog.e(TAG, "$description 发生异常!", e)
            false
        }
    }

    /**
     * 设置下拉菜单隐藏状态
     * @param state 隐藏状态
     * @return true 成功
     */
    fun setDropMenuHiddenState(state: Boolean) = try {
        policy.setDropMenuHiddenState(state).also {
            MdmLog.log("DevicePolicyProxy", "设置下拉菜单隐藏状态: $state", it)
        }
    } catch (e: Throwable) {
        MdmLog.e("DevicePolicyProxy", "设置下拉菜单隐藏状态 发生异常！", e)
        false
    }

    /**
     * 隐藏/显示 下拉菜单的按键
     * @param buttonList 要隐藏/显示的按键集合
     */
    fun setStatusBarButtonState(buttonList: HashMap<String, Boolean>) {
        // No result is returned, so a caller cannot tell whether the policy call failed; a failure
        // only reaches the log.
        try {
            policy.setStatusBarButtonState(buttonList)
            MdmLog.log("DevicePolicyProxy", "隐藏/显示 下拉菜单的按键")
        } catch (e: Throwable) {
            MdmLog.e("DevicePolicyProxy", "隐藏/显示 下拉菜单的按键 发生异常！", e)
        }
    }

    /**
     * 设置设置一级目录显示
     * @param keyList 一级目录集合
     * @return true 成功
     */
    fun controlSettingsTopLevelMenu(keyList: String): Boolean {
        // True means only that the policy call did not throw; nothing here checks what the policy
        // did with keyList.
        try {
            policy.controlSettingsTopLevelMenu(keyList)
            MdmLog.log("DevicePolicyProxy", "设置一级目录显示: $keyList")
        } catch (e: Throwable) {
            MdmLog.e("DevicePolicyProxy", "设置一级目录显示 发生异常！", e)
            return false
        }
        return true
    }

    // 定时启动三星自带系统更新程序
    private fun startSoftUpdate(hour: Int, minute: Int) {
        try {
            policy.startSoftUpdate(hour, minute)
            MdmLog.log("DevicePolicyProxy", "定时启动三星自带系统更新程序: hour=$hour,minute=$minute")
        } catch (e: Throwable) {
            MdmLog.e("DevicePolicyProxy", "定时启动三星自带系统更新程序 发生异常！", e)
        }
    }

    /**
     * Both branches use the private scheduler with minute 0. Enabling passes hour 24 and disabling
     * passes Integer.MAX_VALUE, and the policy decides what those hours mean.
     */
    fun allowSoftUpdate(enable: Boolean) {
        if (enable) {
            startSoftUpdate(24, 0)
        } else {
            startSoftUpdate(Integer.MAX_VALUE, 0)
        }
    }

    // 打开系统软件更新界面
    fun openSoftUpdateView(): Boolean {
        // As with controlSettingsTopLevelMenu, success means only that no Throwable was thrown.
        try {
            policy.openSoftUpdateView()
            MdmLog.log("DevicePolicyProxy", "打开软件更新界面")
        } catch (e: Throwable) {
            MdmLog.e("DevicePolicyProxy", "打开软件更新界面 发生异常！", e)
            return false
        }
        return true
    }
}
