/*
 * Gives subclasses two local stores: one greenDAO session shared by every instance, and the Room
 * app DAO.
 */
package com.zalnerex.launcher.data.db

import com.zalnerex.greendao.DaoMaster
import com.zalnerex.greendao.DaoSession
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.constants.Constants
import com.zalnerex.launcher.db.room.LauncherDatabase
import com.zalnerex.launcher.db.room.dao.AppDao

/**
 * The local stores the data sources read and write.
 */
open class BaseLocalDataSource {
    companion object {
        /**
         * Opened on first use and kept for the process, so all data sources share one writable
         * database and one session.
         */
        private val daoSession: DaoSession by lazy {
            DaoMaster(DaoMaster.DevOpenHelper(BaseApplication.instance, Constants.Default.DATABASE_NAME).writableDb).newSession()
        }
    }

    protected fun getDaoSession(): DaoSession = daoSession

    protected fun appDao(): AppDao = LauncherDatabase.getInstance(BaseApplication.instance).appDao()
}
