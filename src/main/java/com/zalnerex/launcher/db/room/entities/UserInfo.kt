/*
 * Holds the user's id, user type and school id.
 */
package com.zalnerex.launcher.db.room.entities

import com.zalnerex.launcher.common.data.entity.Account

/**
 * The user a request is made for.
 */
class UserInfo(val userId: Long, val userType: Int, val schoolId: Long) {
    companion object {
        /**
         * A null account gives zero for all three values.
         */
        @JvmStatic
        fun obtain(account: Account?): UserInfo =
            UserInfo(account?.userId ?: 0L, account?.userType ?: 0, account?.schoolId ?: 0L)
    }
}
