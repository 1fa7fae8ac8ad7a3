package com.zalnerex.launcher.common.model

import com.zaze.utils.ZCallback

/**
 * 应用锁对应数据
 */
interface AppLockModel {

    /**
     * 是否有设置应用锁密码
     */
    fun isHadAppLock(): Boolean

    /**
     * 清除应用锁密码
     */
    fun clearAppLockPassword()

    /**
     * 设置应用锁密码
     */
    fun settingAppLockPassword(password: String)

    /**
     * 对比密码是否正确
     * @return 返回true表示密码正确，false表示密码错误
     */
    fun verifyAppLockPassword(password: String): Boolean

    /**
     * 获取应用锁列表
     */
    fun readAppLockList(): Set<String>

    /**
     * 添加应用锁列表
     */
    fun addAppLockList(packageName: String)

    /**
     * 移出应用锁列表
     */
    fun removeAppLockList(packageName: String)

    /**
     * 刷新全局应用锁
     */
    fun refreshGlobalAppLockStatus(isNeedUnlock: Boolean)

    /**
     * 刷新用户应用锁信息
     */
    fun refreshUserApplockInfo()

    /**
     * 请求当前可以使用的应用锁应用列表
     */
    fun reqCanUseAppLockList(callback: ZCallback<String>)
}
