package com.zalnerex.launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.qiwang.data.QiwangModel
import com.zalnerex.launcher.router.ZRouter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Runs the main looper until [what] holds, for five seconds at most; the app's background work
 * goes on meanwhile.
 */
fun waitFor(what: () -> Boolean) {
    repeat(100) {
        if (what()) return
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }
}

/**
 * The page of [type] that the last start asked for, built and shown.
 */
fun <T : Activity> startedPage(type: Class<T>): T {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * The page of [type] that [path] opens, built and shown.
 */
fun <T : Activity> openRoute(path: String, type: Class<T>): T {
    ZRouter.build(path).navigate(RuntimeEnvironment.getApplication())
    return startedPage(type)
}

/**
 * Puts a package on the device at [versionCode], with a launcher page.
 */
fun installPackage(packageName: String, versionCode: Int) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(PackageInfo().apply {
        this.packageName = packageName
        this.versionCode = versionCode
        applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
    })
    val main = ComponentName(packageName, "$packageName.Main")
    pm.addActivityIfNotPresent(main)
    pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/**
 * The server's grant of the client permission [bits], kept as the app keeps it and read again.
 */
fun grantPermission(bits: Long) {
    RuntimeEnvironment.getApplication().getSharedPreferences("client_permission", Context.MODE_PRIVATE)
        .edit().putLong("permission", bits).commit()
    Permission.initPermission()
}

/**
 * The apps the server lists for this device, as the home stores them.
 */
fun serverApps(): List<AppInfo> = runBlocking {
    QiwangModel().requestDeviceAppList().first().map { AppInfo.transform(it) }
}
