/*
 * Implements AppLockModel by passing each call straight to one of the two data sources it creates
 * for itself. Every password and lock-list operation goes to AppLockLocalDataSource, so that
 * class's file writes, database updates and current-user lookup apply unchanged. Only the request
 * for the usable lock list goes to AppLockRemoteDataSource, together with the caller's callback.
 * No state is kept here beyond the two source instances.
 */
package com.zalnerex.launcher.application.applock.locklist

import com.zalnerex.launcher.common.model.AppLockModel
import com.zaze.utils.ZCallback

/**
 * 描述：应用锁Model
 **/
class AppLockModelImpl : AppLockModel {

    private val appLockRemoteDataSource: AppLockRemoteDataSource = AppLockRemoteDataSource()
    private val appLockLocalDataSource: AppLockLocalDataSource = AppLockLocalDataSource()

    override fun settingAppLockPassword(password: String) {
        appLockLocalDataSource.settingAppLockPassword(password)
    }

    override fun isHadAppLock(): Boolean {
        return appLockLocalDataSource.isHadAppLock()
    }

    override fun refreshGlobalAppLockStatus(isNeedUnlock: Boolean) {
        appLockLocalDataSource.refreshGlobalAppLockStatus(isNeedUnlock)
    }

    override fun verifyAppLockPassword(password: String): Boolean {
        return appLockLocalDataSource.verifyAppLockPassword(password)
    }

    override fun clearAppLockPassword() {
        appLockLocalDataSource.clearAppLockPassword()
    }

    override fun readAppLockList(): Set<String> {
        return appLockLocalDataSource.readAppLockList()
    }

    override fun addAppLockList(packageName: String) {
        appLockLocalDataSource.addAppLockList(packageName)
    }

    override fun removeAppLockList(packageName: String) {
        appLockLocalDataSource.removeAppLockList(packageName)
    }

    override fun refreshUserApplockInfo() {
        appLockLocalDataSource.refreshUserApplockInfo()
    }

    override fun reqCanUseAppLockList(callback: ZCallback<String>) {
        appLockRemoteDataSource.reqCanUseAppLockList(callback)
    }
}
