/*
 * A Robolectric test of the launcher updating itself from the home screen. The fake server's app
 * list gets an entry for the launcher's own package at version code 39721, with the apk size added
 * to fileSizes, and one message is saved locally. Opening the home activity then downloads the
 * apk, shows a progress dialog, backs up the read message ids and starts an ACTION_VIEW activity
 * for the install.
 */
package com.zalnerex.launcher.qiwang

import android.content.Intent
import com.google.gson.JsonParser
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.data.entity.MessageEntity
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class HomeSelfUpdateTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theLauncherListedAtAHigherVersionUpdatesUnderTheOverlay() {
        rule.server.array("deviceApps").add(JsonParser.parseString(
            """{"id": 9, "packageName": "${app.packageName}", "appName": "启望平台", "versionCode": 39721, "type": 0,
               "downloadUrl": "/files/self.apk", "md5": "", "size": 131072}"""))
        // The same size of 131072 as the entry's size field, recorded for self.apk in the server's
        // fileSizes.
        rule.server.state.getAsJsonObject("fileSizes").addProperty("self.apk", 131072)
        // Saved before the activity opens, so there is a message for the backup to include.
        ModelFactory.messageModel.saveMessage(MessageEntity(null, "read-1", "t", "c", true, 1L, 0L))
        Robolectric.buildActivity(QiwangHomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup()
        // peek leaves the intent in the queue, so the assert below can still take it.
        waitFor { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertTrue(rule.server.requests.contains("GET /files/self.apk"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // the overlay showed the download's progress; read messages were backed up before the install
        assertTrue(ShadowDialog.getShownDialogs().isNotEmpty())
        assertEquals(listOf("read-1"), ModelFactory.messageModel.readLocalBackupMessageReadStatus())
    }
}
