package com.zalnerex.launcher.application

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.model.ModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theUsersAppListLandsInTheDatabaseAndInApps() = runBlocking {
        val updated = ModelFactory.appModel.requestUserAppList(0).first()!!
        assertEquals(listOf("com.example.reader", "com.example.dict"), updated.map { it.packageName })
        assertEquals(setOf("com.example.reader", "com.example.dict"), ModelFactory.appModel.getAppList().map { it.packageName }.toSet())
        assertEquals(2, ModelFactory.appModel.apps.value.size)
        // a list of the same apps again changes nothing
        assertEquals(emptyList<String>(), ModelFactory.appModel.requestUserAppList(0).first()!!.map { it.packageName })
    }

    @Test
    fun anOffShelfAppIsUninstalled() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.old"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.old" }
        })
        ModelFactory.appModel.unShelveAppList().blockingSubscribe()
        val uninstall = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:com.example.old", uninstall.dataString)
    }

    @Test
    fun modulePermissionsParseFromTheServer() {
        val permissions = ModelFactory.appModel.reqAppModulePermission().blockingFirst()
        assertEquals(listOf("notes"), permissions.map { it.moduleKey })
        assertEquals("笔记", ModelFactory.appModel.getAppModulePermissions("com.example.reader")!!.single().moduleName)
    }
}
