package com.zalnerex.launcher.application

import android.content.Intent
import android.net.Uri
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.serverApps
import com.zalnerex.launcher.installPackage
import com.zalnerex.launcher.waitFor
import com.zalnerex.launcher.application.util.AppProgressHandler
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.qiwang.data.QiwangModel
import com.zalnerex.launcher.common.data.entity.AppInfo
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
class AppUpdateTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aMissingAppIsNotDownloadedUntilTapped() {
        var done = false
        ModelFactory.appUpdateModel.updateSomeApps({ serverApps() }, next = { done = true })
        waitFor { done }
        assertEquals(AppProgressHandler.STATUS_NOT_INSTALLED, AppProgressHandler.getUpdateDetail("com.example.paint").updateStatus)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun anAddedPackageReachesTheServerAsAnInstall() {
        installPackage("com.example.paint", 1)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.paint")))
        waitFor { rule.server.array("appChanges").size() > 0 }
        val change = rule.server.array("appChanges").single().asJsonObject
        assertEquals("com.example.paint", change.get("packageName").asString)
        assertEquals(1, change.get("type").asInt)
    }
}
