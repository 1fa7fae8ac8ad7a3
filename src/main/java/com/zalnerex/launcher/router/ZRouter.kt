/*
 * Entry point for routing: build begins a navigation, getModel resolves a registered
 * implementation, and openDebug turns on per-navigation logging in Postcard.
 */
package com.zalnerex.launcher.router

import android.content.Context
import com.zalnerex.launcher.component.MyLog

/**
 * Page routes and model lookup. init runs the registrars that `<package>.generated.ServiceLoaderInit`
 * calls.
 */
object ZRouter {
    const val TAG = "ZRouter"
    @Volatile
    internal var debug = false

    @JvmStatic
    fun openDebug() {
        debug = true
    }

    @JvmStatic
    fun init(context: Context, packageName: String) {
        try {
            // A missing or failing registry class is only logged, and the registrations it would
            // have made are then absent.
            Class.forName("$packageName.generated.ServiceLoaderInit").getMethod("init").invoke(null)
        } catch (e: ReflectiveOperationException) {
            MyLog.e(TAG, "no registrars under $packageName", e)
        }
    }

    @JvmStatic
    fun build(path: String): Postcard = Postcard(path)

    @JvmStatic
    fun <T> getModel(cls: Class<T>, key: String? = null): T =
        ServiceLoader.getModel(cls, key) ?: throw IllegalStateException("no model registered for ${cls.name}")
}
