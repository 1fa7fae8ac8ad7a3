/*
 * Every change is one insert of a packageName/locked row into appLock/<userKey>, with "*" as the
 * package name of the global switch, so the bulk update becomes one insert per map entry. Reads
 * query only the "*" row, and clearAllAppLockedStatus deletes everything under the user's URI.
 * Each call catches any exception itself, so provider failures never reach callers.
 */
package com.zalnerex.provider.core.db

import android.content.ContentValues
import android.net.Uri
import com.xh.xhcore.common.base.XhBaseApplication
import com.zalnerex.provider.constants.AuthorityUris
import com.zalnerex.provider.log.ContentProviderLog

/**
 * The app-lock states the shared content provider keeps for the platform's apps, per user: one
 * global switch and one state per package. Where no provider answers, writes are skipped and
 * reads give "unlocked".
 */
object CPVDAppData {
    private const val GLOBAL = "*"

    /**
     * The authority is read on every call, so the URI follows whatever was last set through
     * AuthorityUris.
     */
    private fun uri(userKey: Long) = Uri.parse("content://${AuthorityUris.getAuthority()}/appLock/$userKey")

    private fun write(userKey: Long, values: ContentValues) {
        try {
            XhBaseApplication.mContext.contentResolver.insert(uri(userKey), values)
        } catch (e: Exception) {
            ContentProviderLog.i("CPVDAppData", "no provider for app lock: $e")
        }
    }

    private fun values(packageName: String, locked: Boolean) = ContentValues().apply {
        put("packageName", packageName)
        put("locked", locked)
    }

    @JvmStatic
    fun updateGlobalAppLockedStatus(userKey: Long, locked: Boolean) = write(userKey, values(GLOBAL, locked))

    @JvmStatic
    fun updateAppLockStatus(userKey: Long, packageName: String, locked: Boolean) = write(userKey, values(packageName, locked))

    /**
     * toBoolean locks only for "true" in any letter case, so "1" or "yes" unlock; a failing insert
     * is logged and the loop goes on to the next entry.
     */
    @JvmStatic
    fun updateAppsLockStatus(userKey: Long, states: Map<String, String>) =
        states.forEach { (pkg, locked) -> write(userKey, values(pkg, locked.toBoolean())) }

    @JvmStatic
    fun getGlobalAppLockedStatus(userKey: Long): Boolean = try {
        XhBaseApplication.mContext.contentResolver.query(uri(userKey), null, "packageName=?", arrayOf(GLOBAL), null)
            ?.use { it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow("locked")) != 0 } ?: false
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun clearAllAppLockedStatus(userKey: Long) {
        try {
            XhBaseApplication.mContext.contentResolver.delete(uri(userKey), null, null)
        } catch (e: Exception) {
            ContentProviderLog.i("CPVDAppData", "no provider for app lock: $e")
        }
    }
}
