package com.zalnerex.launcher.router

import android.content.Context
import android.view.View

/**
 * A module's hooks into the application's life cycle, called by XhApplication through
 * ApplicationLikeComponent.
 */
interface ApplicationLike {
    fun attachBaseContext(base: Context) {}
    fun preCreate() {}
    fun onCreateOnMainProcess() {}
    fun whenOnTop() {}
    fun whenOnBackground() {}

    /** The module's buttons on the debug screen, if it has any. */
    val debug: List<Pair<String, (View) -> Unit>>? get() = null
}
