/*
 * Stores typed values in the "launcher_settings" preferences, through the static put and get or
 * through an instance from getSharedPrefUtil with [] syntax. Both routes use the same private put
 * and read helpers. put chooses the setter from the value's runtime type, and read chooses the
 * getter from the default's type.
 */
package com.zalnerex.launcher.data.util

import android.content.Context
import android.content.SharedPreferences
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The app's general preferences: typed get and put, and an instance with [] access.
 */
class SharePreferencesUtil private constructor(private val sp: SharedPreferences) {

    operator fun set(key: String, value: Any) = put(sp, key, value)

    fun contains(key: String): Boolean = sp.contains(key)

    fun <T> get(key: String, default: T): T = read(sp, key, default)

    companion object {
        private fun sp(): SharedPreferences = BaseApplication.instance.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE)

        @JvmStatic
        fun getSharedPrefUtil() = SharePreferencesUtil(sp())

        fun put(key: String, value: Any) = put(sp(), key, value)

        fun <T> get(key: String, default: T): T = read(sp(), key, default)

        private fun put(sp: SharedPreferences, key: String, value: Any) {
            val editor = sp.edit()
            // Other types are saved as their toString text, so a Double 1.5 is stored as "1.5" and
            // has to be read back with a String default.
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
            editor.apply()
        }

        // A null default falls through to getString. A default whose type differs from the stored
        // value's type makes the getter throw ClassCastException.
        @Suppress("UNCHECKED_CAST")
        private fun <T> read(sp: SharedPreferences, key: String, default: T): T = when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            else -> sp.getString(key, default as String?)
        } as T
    }
}
