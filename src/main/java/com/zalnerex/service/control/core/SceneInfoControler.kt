package com.zalnerex.service.control.core

import com.zalnerex.service.control.SceneInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The control scenes in force, kept for the session.
 */
object SceneInfoControler {
    private val cache = CopyOnWriteArrayList<SceneInfo>()

    /**
     * Drops the scenes kept, so they are read again for the new session.
     */
    @JvmStatic
    fun refreshSceneInfosCache() = cache.clear()
}
