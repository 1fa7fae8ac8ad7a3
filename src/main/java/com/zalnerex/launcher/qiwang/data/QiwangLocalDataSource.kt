/*
 * Wraps the app DAO from the base local data source: it streams all stored app records as a Flow,
 * and deletes or inserts-or-updates lists of them, ignoring empty input.
 */
package com.zalnerex.launcher.qiwang.data

import com.zalnerex.launcher.data.db.BaseLocalDataSource
import com.zalnerex.launcher.db.room.entities.AppDetail
import kotlinx.coroutines.flow.Flow

class QiwangLocalDataSource : BaseLocalDataSource() {

    fun loadAllDeviceApps(): Flow<List<AppDetail>> {
        return appDao().loadAllApps()
    }

    fun delete(list: List<AppDetail>) {
        if (list.isEmpty()) return
        appDao().delete(list)
    }

    fun updateDeviceApps(list: List<AppDetail>?) {
        if (list.isNullOrEmpty()) return
        appDao().insertOrUpdateApps(list)
    }
}
