/*
 * Checks two edges of the update flow. An app the device lacks is marked not installed, and no
 * installer opens until it is tapped. Each package broadcast, including the three that one update
 * sends, reaches the server as a single app change.
 */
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
        // Nothing is installed here, so com.example.paint from the server's list has no local
        // copy.
        ModelFactory.appUpdateModel.updateSomeApps({ serverApps() }, next = { done = true })
        waitFor { done }
        assertEquals(AppProgressHandler.STATUS_NOT_INSTALLED, AppProgressHandler.getUpdateDetail("com.example.paint").updateStatus)
        // peekNextStartedActivity leaves the queue untouched; null means no activity was started
        // at all, an installer included.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun eachPackageChangeReachesTheServerOnce() {
        installPackage("com.example.paint", 1)
        installPackage("com.example.reader", 2)
        // an update sends remove and add, both replacing, before its replace
        listOf(Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED).forEach {
            // EXTRA_REPLACING set to true marks all three reader broadcasts as parts of one
            // update.
            app.sendBroadcast(Intent(it, Uri.parse("package:com.example.reader")).putExtra(Intent.EXTRA_REPLACING, true))
        }
        // A plain removal and a plain addition without EXTRA_REPLACING, for two other packages.
        listOf(Intent.ACTION_PACKAGE_REMOVED to "com.example.chess", Intent.ACTION_PACKAGE_ADDED to "com.example.paint").forEach { (action, pkg) ->
            app.sendBroadcast(Intent(action, Uri.parse("package:$pkg")))
        }
        // Three changes are awaited, then a half-second pause gives any extra duplicate report
        // time to arrive before the list is read.
        waitFor { rule.server.array("appChanges").size() >= 3 }
        Thread.sleep(500)
        val changes = rule.server.array("appChanges").map { it.asJsonObject.get("packageName").asString to it.asJsonObject.get("type").asInt }
        // Both sides are sorted by package because arrival order is not fixed. The reader's three
        // broadcasts give one type 2, the chess removal type 3, and the paint addition type 1.
        assertEquals(listOf("com.example.reader" to 2, "com.example.chess" to 3, "com.example.paint" to 1).sortedBy { it.first }, changes.sortedBy { it.first })
    }
}
