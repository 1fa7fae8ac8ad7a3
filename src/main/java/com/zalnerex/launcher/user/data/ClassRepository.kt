package com.zalnerex.launcher.user.data

import com.zalnerex.launcher.common.data.entity.ClassEntity
import com.zalnerex.launcher.data.db.BaseLocalDataSource
import com.zalnerex.greendao.ClassEntityDao

/**
 * The user's classes kept on the device.
 */
class ClassRepository : BaseLocalDataSource() {
    private fun dao() = getDaoSession().classEntityDao

    fun getClassList(): List<ClassEntity> = dao().loadAll()

    /**
     * The classes the user runs (class type 1).
     */
    fun getAdminClasses(): List<ClassEntity> =
        dao().queryBuilder().where(ClassEntityDao.Properties.ClassType.eq(CLASS_TYPE_ADMIN)).list()

    /**
     * Keeps [list] in place of the classes kept before.
     */
    fun saveClassList(list: List<ClassEntity>) {
        getDaoSession().runInTx {
            dao().deleteAll()
            dao().insertOrReplaceInTx(list)
        }
    }

    companion object {
        const val CLASS_TYPE_ADMIN = 1
    }
}
