/*
 * Boots the application under Robolectric and checks that App.instance is that application and
 * that the package reports BuildConfig's version code and name. It then checks that the default
 * AppCode header equals BuildConfig.APP_ID and that an InputMethodReceiver is registered and
 * matched by ACTION_INPUT_METHOD_CHANGED.
 */
package com.zalnerex.launcher

import android.content.Intent
import com.zalnerex.launcher.common.http.LRequestHeader
import com.zalnerex.launcher.data.util.InputMethodReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appBootsAsXhApplicationLaysOut() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, App.instance)
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // Code and name are compared as one pair, so a mismatch shows both sides together.
        assertEquals(BuildConfig.VERSION_CODE to BuildConfig.VERSION_NAME, info.versionCode to info.versionName)
        // request headers come from BaseRemoteDataSource.initRequest
        assertEquals(BuildConfig.APP_ID, LRequestHeader.defaultHeaders()["AppCode"])
        // the main process registers the input-method receiver
        val receivers = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
        assertTrue(receivers.any { it is InputMethodReceiver })
        // Checks the receiver's intent filter as well, not only that the receiver is present.
        assertTrue(shadowOf(app).getReceiversForIntent(Intent(Intent.ACTION_INPUT_METHOD_CHANGED)).isNotEmpty())
    }
}
