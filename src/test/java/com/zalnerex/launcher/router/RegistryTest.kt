/*
 * Robolectric tests of how models and routes are looked up, with no server. ModelFactory must give
 * the registered implementation for each model and the same instance on repeated reads. ZRouter
 * must open the page registered for a path with the postcard's extras and flags, and ignore a path
 * that has no page. The home intent must resolve to the MainActivity alias, whose target is
 * QiwangHomeActivity.
 */
package com.zalnerex.launcher.router

import android.content.Intent
import android.os.Bundle
import com.zalnerex.launcher.assist.AssistModelImpl
import com.zalnerex.launcher.common.data.VersionModelImpl
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.qiwang.QiwangHomeActivity
import com.zalnerex.launcher.user.data.model.AccountModelImpl
import com.zalnerex.launcher.user.device.DeviceInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegistryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun modelsResolveToTheRegisteredImplementationOnce() {
        assertTrue(ModelFactory.accountModel is AccountModelImpl)
        assertTrue(ModelFactory.versionModel is VersionModelImpl)
        assertTrue(ModelFactory.assistModel is AssistModelImpl)
        assertSame(ModelFactory.accountModel, ModelFactory.accountModel)
    }

    @Test
    fun aRegisteredRouteOpensItsPageWithExtrasAndFlags() {
        // /qr/code is expected to open DeviceInfoActivity, as the started component checked below
        // shows.
        val postcard = ZRouter.build("/qr/code").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postcard.extras = Bundle().apply { putString("from", "home") }
        // navigate returns true when the path is found and the page has been started.
        assertTrue(postcard.navigate(app))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, started.component!!.className)
        assertEquals("home", started.getStringExtra("from"))
        // a start from the application context gets a new task besides the given flags
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
    }

    @Test
    fun anUnregisteredRouteIsIgnored() {
        // An unregistered path returns false and starts nothing.
        assertFalse(ZRouter.build("/user/login").navigate(app))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theHomeIntentResolvesToTheHomeScreenThroughItsAlias() {
        // The resolved entry is the alias, and its targetActivity names the class that actually
        // runs.
        val info = app.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)!!
        assertEquals("com.zalnerex.launcher.MainActivity", info.activityInfo.name)
        assertEquals(QiwangHomeActivity::class.java.name, info.activityInfo.targetActivity)
    }
}
