/*
 * Robolectric tests of the home activity's app cards under a 1280 by 800 landscape configuration.
 * HomeDownloadTest taps the card of an app that is not installed and waits for the fake server to
 * log a request for its apk. HomePanelTest installs a package with a data file and long-presses
 * its card to open the operation panel. It then uses the clear-data and uninstall buttons, each
 * followed by confirm, and checks that the file is deleted and a delete intent is started. Each
 * activity is launched with a MAIN and HOME intent, the way the system starts a launcher.
 */
package com.zalnerex.launcher.qiwang

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.waitFor
import android.view.View
import android.widget.TextView
import com.zalnerex.launcher.application.storage.confirm
import com.zalnerex.launcher.application.util.AppProgressHandler
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.installPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class HomeDownloadTest {
    @get:Rule
    val rule = ServerRule()


    /**
     * setup takes the activity through create, start and resume to a visible state, so the card
     * list begins loading before the test looks at it.
     */
    private fun openHome(): QiwangHomeActivity =
        Robolectric.buildActivity(QiwangHomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
            .setup().get()

    @Test
    fun aTapOnAMissingAppQueuesItsDownload() {
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.cloudBoxAppRecyclerView)
        // At least three cards, because the third one, at index 2, is the card tapped.
        waitFor { list.childCount >= 3 }
        // The card at index 2 is the one whose apk is paint.apk; it is not installed here, so the
        // tap queues a download.
        list.getChildAt(2).performClick()
        waitFor { rule.server.requests.contains("GET /files/paint.apk") }
        assertTrue(rule.server.requests.contains("GET /files/paint.apk"))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class HomePanelTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun aLongPressShowsThePanelWhoseClearAndUninstallActAfterTheConfirm() {
        // Installed with version code 5 before the home opens, so its card shows an installed app.
        installPackage("com.example.math", 5)
        // A file inside the package's data directory as ApplicationManager builds it; clearing the
        // data must remove it.
        val data = File(ApplicationManager.getXHAppDataDir(0, "filebases", "com.example.math"), "notes.txt")
        data.parentFile!!.mkdirs()
        data.writeText("notes")
        val home = Robolectric.buildActivity(QiwangHomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
            .setup().get()
        val list = home.findViewById<RecyclerView>(R.id.cloudBoxAppRecyclerView)
        // The long press is made only after the update check has marked the app current.
        waitFor { list.childCount >= 3 && AppProgressHandler.getUpdateDetail("com.example.math").updateStatus == AppProgressHandler.STATUS_NORMAL }
        list.getChildAt(1).performLongClick()
        // The panel is added as a separate window, so it is looked for among the views the shadow
        // window manager holds rather than in the activity's layout.
        val windows = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(home.windowManager)
        waitFor { windows.views.any { it.findViewById<View>(R.id.app_operate_clear_data_btn) != null } }
        // last picks the most recently added window if more than one holds the clear-data button.
        val panel = windows.views.last { it.findViewById<View>(R.id.app_operate_clear_data_btn) != null }
        // the installed package has no label of its own
        assertEquals("com.example.math", panel.findViewById<TextView>(R.id.app_operate_app_name_tv).text.toString())
        val delete = panel.findViewById<View>(R.id.app_operate_delete_btn)
        panel.findViewById<View>(R.id.app_operate_clear_data_btn).performClick()
        // confirm answers the dialog the button opens; the data is cleared only after that.
        confirm()
        waitFor { !data.exists() }
        assertFalse(data.exists())
        delete.performClick()
        confirm()
        // Uninstall is handed to the system as an ACTION_DELETE activity; peek leaves the intent
        // queued for the assert below to take.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.action == Intent.ACTION_DELETE }
        assertEquals(Intent.ACTION_DELETE, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
    }
}
