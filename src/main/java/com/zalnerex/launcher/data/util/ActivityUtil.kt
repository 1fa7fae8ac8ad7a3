package com.zalnerex.launcher.data.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starting and finishing pages from any context.
 */
object ActivityUtil {
    /**
     * Starts [intent]; from a context that is no page, in a new task.
     */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Starts the page [page].
     */
    @JvmStatic
    fun startActivity(context: Context, page: Class<out Activity>) = startActivity(context, Intent(context, page))

    /**
     * Finishes the page [context] is, if it is one.
     */
    @JvmStatic
    fun finish(context: Context) {
        (context as? Activity)?.finish()
    }
}
