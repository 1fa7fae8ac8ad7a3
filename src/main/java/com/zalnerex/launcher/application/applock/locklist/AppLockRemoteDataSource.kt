/*
 * Requests the session user's lockable apps through the base class's requestGetFul, with the user
 * id in the path and null extra arguments; the callback gets the raw answer.
 */
package com.zalnerex.launcher.application.applock.locklist

import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zaze.utils.ZCallback

/**
 * The server's list of apps the user may lock.
 */
class AppLockRemoteDataSource : BaseRemoteDataSource(), AppLockDataSource.Remote {
    override fun reqCanUseAppLockList(callback: ZCallback<String>) {
        requestGetFul("/api/v1/pub/platform/users/${SessionData.getUserId()}/applock/apps", null, callback)
    }
}
