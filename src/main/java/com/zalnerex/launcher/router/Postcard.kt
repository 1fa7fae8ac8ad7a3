/*
 * Carries a route path, extras and flags to navigate. navigate looks the path up in ServiceLoader
 * and starts that page's activity, returning true once the start call is made.
 */
package com.zalnerex.launcher.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.component.MyLog

/**
 * One navigation to a registered page: its extras and intent flags. A path that nothing
 * registers is logged and ignored.
 */
class Postcard(val path: String) {
    var extras: Bundle? = null
    var flags: Int = 0

    /**
     * Renamed withFlags on the JVM to avoid clashing with the flags property's own setter; it
     * replaces the flags instead of adding to them.
     */
    @JvmName("withFlags")
    fun setFlags(flags: Int): Postcard {
        this.flags = flags
        return this
    }

    @JvmOverloads
    fun navigate(context: Context? = null, requestCode: Int = -1): Boolean {
        val page = ServiceLoader.getPage(path)
        if (page == null) {
            MyLog.w(ZRouter.TAG, "no page registered for $path")
            return false
        }
        val ctx = context ?: BaseApplication.instance
        val intent = Intent(ctx, page.activity)
        extras?.let { intent.putExtras(it) }
        intent.addFlags(flags)
        // The platform needs a new task to start an activity from a non-Activity context, such as
        // the application used when context is null.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (ZRouter.debug) MyLog.i(ZRouter.TAG, "navigate $path -> ${page.activity.name}")
        // A result is only requested with a requestCode of 0 or more and an Activity context;
        // otherwise a plain start is made.
        if (requestCode >= 0 && ctx is Activity) {
            ctx.startActivityForResult(intent, requestCode)
        } else {
            ctx.startActivity(intent)
        }
        return true
    }
}
