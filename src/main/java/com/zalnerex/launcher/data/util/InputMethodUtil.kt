package com.zalnerex.launcher.data.util

import android.content.ComponentName
import android.content.Context
import android.provider.Settings

/**
 * The system's input-method settings.
 */
object InputMethodUtil {
    /**
     * The package of the default input method, or null when none is set.
     */
    @JvmStatic
    fun getDefaultInputMethodPkgName(context: Context): String? {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        return id?.let { ComponentName.unflattenFromString(it)?.packageName }
    }
}
