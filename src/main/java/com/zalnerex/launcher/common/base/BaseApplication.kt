/*
 * Publishes the running application through a static reference set in attachBaseContext and again
 * in onCreate, so it can be read before onCreate runs. In onCreate it registers lifecycle
 * callbacks that keep a synchronized list of activities created and not yet destroyed. The
 * callbacks also count started activities: the first start calls whenOnTop, and the stop of the
 * last one calls whenOnBackground. Subclasses override those two hooks; the other members read the
 * list, package info or running processes.
 */
package com.zalnerex.launcher.common.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import com.xh.xhcore.common.base.XhBaseApplication
import com.zalnerex.launcher.BuildConfig
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.data.cache.UrlCache

/**
 * Keeps the running application and its open activities, and tells when the app comes to the
 * front (whenOnTop) or goes to the background (whenOnBackground).
 */
abstract class BaseApplication : XhBaseApplication() {

    companion object {
        /**
         * lateinit: reading instance before attachBaseContext throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var app: BaseApplication

        val instance: BaseApplication
            @JvmName("requireInstance") get() = app

        fun getInstance(): BaseApplication = app
    }

    private val activityList = ArrayList<Activity>()
    /**
     * Started but not stopped activities: with A then B started the count is 2. Stopping B gives 1
     * and nothing fires; stopping A gives 0 and whenOnBackground runs.
     */
    private var startedCount = 0

    /**
     * How this launcher runs on the device: mdmEnable when the device-policy app manages it.
     */
    class AppClientArgs(val mdmEnable: Boolean)

    val appClientArgs: AppClientArgs
        get() = AppClientArgs(BuildConfig.USE_MDM && PolicyManager.isMdmServiceAlive())

    /**
     * Empty when the package info has no version name.
     */
    val versionName: String
        get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    val topActivity: Activity?
        get() = synchronized(activityList) { activityList.lastOrNull() }

    /**
     * A copy taken under the lock, so callers can iterate or finish activities while the callbacks
     * change the list.
     */
    fun getActivityList(): List<Activity> = synchronized(activityList) { ArrayList(activityList) }

    override fun attachBaseContext(base: Context) {
        app = this
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        app = this
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                synchronized(activityList) { activityList.add(activity) }
            }

            override fun onActivityStarted(activity: Activity) {
                if (startedCount++ == 0) whenOnTop()
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                if (--startedCount == 0) whenOnBackground()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                synchronized(activityList) { activityList.remove(activity) }
            }
        })
    }

    /**
     * Finishes every open activity but [self].
     */
    fun finishActivityWithoutSelf(self: Activity) {
        getActivityList().filter { it !== self }.forEach { it.finish() }
    }

    fun isMainProcess(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        // A null name, from no activity service or no matching process entry, counts as the main
        // process.
        return name == null || name == packageName
    }

    /**
     * Server type to its address, as the xhcore config hands them to the HTTP layer.
     */
    open fun getServerTypeMap(): Map<String, String> = UrlCache.getServerTypeMap()

    protected open fun whenOnTop() {}

    protected open fun whenOnBackground() {}
}
