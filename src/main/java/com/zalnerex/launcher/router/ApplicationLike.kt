package com.zalnerex.launcher.router

import android.content.Context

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
}
