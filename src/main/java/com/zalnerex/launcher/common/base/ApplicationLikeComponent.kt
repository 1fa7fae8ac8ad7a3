/*
 * Holds module hooks in a LinkedHashSet and calls each hook on every module in the order they were
 * added; a module added twice is called once.
 */
package com.zalnerex.launcher.common.base

import android.content.Context
import com.zalnerex.launcher.router.ApplicationLike

/**
 * Forwards the application's life-cycle hooks to each registered module.
 */
class ApplicationLikeComponent {
    private val applicationLikeSet: MutableSet<ApplicationLike> = LinkedHashSet()

    /**
     * Returns the live set, not a copy: modules are registered by adding to it.
     */
    fun getApplicationLikeSet(): MutableSet<ApplicationLike> = applicationLikeSet

    fun attachBaseContext(base: Context) = applicationLikeSet.forEach { it.attachBaseContext(base) }

    fun preCreate() = applicationLikeSet.forEach { it.preCreate() }

    fun onCreateOnMainProcess() = applicationLikeSet.forEach { it.onCreateOnMainProcess() }

    fun whenOnTop() = applicationLikeSet.forEach { it.whenOnTop() }

    fun whenOnBackground() = applicationLikeSet.forEach { it.whenOnBackground() }
}
