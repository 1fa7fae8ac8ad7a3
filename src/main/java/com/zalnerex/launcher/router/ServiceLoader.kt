package com.zalnerex.launcher.router

import android.app.Activity

/**
 * The registry the generated registrars fill: pages by route path, model implementations by
 * interface name and key.
 */
object ServiceLoader {
    class Page(val path: String, val activity: Class<out Activity>, val type: Int)
    private class ModelEntry(val implName: String, val isDefault: Boolean) {
        @Volatile var instance: Any? = null
    }

    private val pages = HashMap<String, Page>()
    private val models = HashMap<String, LinkedHashMap<String, ModelEntry>>()

    @JvmStatic
    fun putPage(path: String, activity: Class<out Activity>, type: Int) {
        synchronized(pages) { pages[path] = Page(path, activity, type) }
    }

    @JvmStatic
    fun getPage(path: String): Page? = synchronized(pages) { pages[path] }

    @JvmStatic
    fun putModel(interfaceName: String, implName: String, key: String, isDefault: Boolean) {
        synchronized(models) { models.getOrPut(interfaceName) { LinkedHashMap() }[key] = ModelEntry(implName, isDefault) }
    }

    /**
     * The implementation registered for [cls] under [key]; with no key, the default one. Each
     * implementation is created once.
     */
    @JvmStatic
    fun <T> getModel(cls: Class<T>, key: String?): T? {
        val entry = synchronized(models) {
            val byKey = models[cls.name] ?: return null
            if (key != null) byKey[key] else byKey.values.firstOrNull { it.isDefault } ?: byKey.values.firstOrNull()
        } ?: return null
        synchronized(entry) {
            if (entry.instance == null) {
                entry.instance = Class.forName(entry.implName).getDeclaredConstructor().newInstance()
            }
        }
        return cls.cast(entry.instance)
    }
}
