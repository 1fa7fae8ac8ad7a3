/*
 * Defines the app lock contract as two parts. Local keeps the stored set of locked package names
 * and the lock password, and refreshes the global lock state and the user binding state. Remote
 * fetches the apps that may be locked and hands the result to a ZCallback as a raw string.
 */
package com.zalnerex.launcher.application.applock.locklist

import com.zaze.utils.ZCallback

interface AppLockDataSource {
    /**
     * Entries are plain package names, and readAppLockList returns a Set, so a package can appear
     * at most once.
     */
    interface Local {
        /**
         * 刷新全局应用锁状态
         * @param isNeedUnlock 刷新后是否需要解锁
         * */
        fun refreshGlobalAppLockStatus(isNeedUnlock: Boolean)

        /**
         * 刷新应用锁绑户信息
         * */
        fun refreshUserApplockInfo()

        fun isHadAppLock(): Boolean

        /**
         * 添加应用到应用锁列表
         * */
        fun addAppLockList(packageName: String)

        /**
         * 从应用锁列表中移除某应用
         * */
        fun removeAppLockList(packageName: String)

        /**
         * 获取锁定的应用列表
         * */
        fun readAppLockList(): Set<String>

        /**
         * 设置应用锁密码
         * */
        fun settingAppLockPassword(password: String)

        /**
         * 清除应用锁密码
         * */
        fun clearAppLockPassword()

        /**
         * 校验应用锁密码
         * */
        fun verifyAppLockPassword(password: String): Boolean

    }

    /**
     * The callback receives the response as an unparsed string, so each caller decides how to
     * decode it.
     */
    interface Remote {
        /**
         * 请求可进行应用锁的应用列表
         * */
        fun reqCanUseAppLockList(callback: ZCallback<String>)
    }
}
