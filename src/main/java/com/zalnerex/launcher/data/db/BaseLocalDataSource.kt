package com.zalnerex.launcher.data.db

import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.db.room.LauncherDatabase
import com.zalnerex.launcher.db.room.dao.AppDao

/**
 * The local stores the data sources read and write.
 */
open class BaseLocalDataSource {
    protected fun appDao(): AppDao = LauncherDatabase.getInstance(BaseApplication.instance).appDao()
}
