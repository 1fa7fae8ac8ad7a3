/*
 * Runs the whole update path for one app against the stub server. An older installed version is
 * found outdated, its package is downloaded under the download directory and handed to the system
 * installer, and a later package-replaced broadcast reports the result. The update model takes a
 * supplier of the server's apps and a completion callback. The test waits first for the installer
 * start, then for the server's recorded task results and app changes.
 */
package com.zalnerex.launcher.application

import android.content.Intent
import android.net.Uri
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.serverApps
import com.zalnerex.launcher.installPackage
import com.zalnerex.launcher.waitFor
import com.zalnerex.launcher.application.util.AppProgressHandler
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.qiwang.data.QiwangModel
import com.zalnerex.launcher.common.data.entity.AppInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
/**
 * The update chain alone in its class: the app keeps its storage paths for the process.
 */
class AppUpdateChainTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anOutdatedAppIsDownloadedHandedToInstallAndItsResultReported() {
        // Version 3 is installed so that the server's version 5 counts as newer; the download path
        // ends in that newer version.
        installPackage("com.example.math", 3)
        var done = false
        ModelFactory.appUpdateModel.updateSomeApps({ serverApps() }, next = { done = true })
        val apk = File(FilePath.DOWNLOAD_DIR, "com.example.math/5")
        // The installer start is polled for, and by then the completion callback is expected to
        // have set done.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(done)
        // the package came from the server and went to the system installer
        assertEquals("package math.apk", apk.readText())
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals(AppProgressHandler.STATUS_INSTALLING, AppProgressHandler.getUpdateDetail("com.example.math").updateStatus)
        // the system reports the replaced package: the result reaches the server
        installPackage("com.example.math", 5)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.math")))
        // Both arrays are awaited together because the task result and the app change are posted
        // separately.
        waitFor { rule.server.array("taskResults").size() > 0 && rule.server.array("appChanges").size() > 0 }
        val result = rule.server.array("taskResults").single().asJsonObject
        assertEquals("com.example.math", result.get("packageName").asString)
        assertEquals(AppProgressHandler.STATUS_INSTALLED, result.get("status").asInt)
        // Type 2 is what the server receives for a replaced package; AppUpdateTest expects the
        // same type for the reader's update.
        assertEquals(2, rule.server.array("appChanges").single().asJsonObject.get("type").asInt)
    }
}
