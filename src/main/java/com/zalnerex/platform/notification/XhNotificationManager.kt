package com.zalnerex.platform.notification

import android.content.Context
import android.net.Uri
import com.zalnerex.provider.constants.AuthorityUris

/**
 * Reads the notification rules the platform keeps in its shared content provider; null where
 * no provider answers or it holds no rule for the package.
 */
object XhNotificationManager {
    @JvmStatic
    fun getNotificationConfig(context: Context, packageName: String?): XhNotificationConfig? = try {
        context.contentResolver.query(
            Uri.parse("content://${AuthorityUris.getAuthority()}/notificationConfig"),
            null, "packageName=?", arrayOf(packageName ?: ""), null
        )?.use {
            if (!it.moveToFirst()) null else XhNotificationConfig(
                packageName ?: "",
                it.getInt(it.getColumnIndexOrThrow("forbidden")) != 0,
                it.getLong(it.getColumnIndexOrThrow("clientJudgeVersion")),
                it.getInt(it.getColumnIndexOrThrow("clientJudge")) != 0,
                it.getInt(it.getColumnIndexOrThrow("defaults"))
            )
        }
    } catch (e: Exception) {
        null
    }
}
