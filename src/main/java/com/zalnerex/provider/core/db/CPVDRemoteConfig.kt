package com.zalnerex.provider.core.db

import android.net.Uri
import com.google.gson.Gson
import com.xh.xhcore.common.base.XhBaseApplication
import com.zalnerex.provider.constants.AuthorityUris

/**
 * The remote configs the shared content provider keeps for the platform's apps, each a JSON value
 * under its key; null where no provider answers or the key is not set.
 */
object CPVDRemoteConfig {
    @JvmStatic
    fun <T> getConfig(key: String, cls: Class<T>): T? = try {
        XhBaseApplication.mContext.contentResolver.query(
            Uri.parse("content://${AuthorityUris.getAuthority()}/remoteConfig"), null, "key=?", arrayOf(key), null
        )?.use { if (it.moveToFirst()) Gson().fromJson(it.getString(it.getColumnIndexOrThrow("value")), cls) else null }
    } catch (e: Exception) {
        null
    }
}
