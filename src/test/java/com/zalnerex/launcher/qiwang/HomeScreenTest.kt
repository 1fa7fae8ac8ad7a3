/*
 * Robolectric tests of the home activity under a 1280 by 800 landscape configuration, against the
 * fake server's app list. They check the card names and the version label, that tapping an
 * installed app starts its component, that tapping the version label opens DeviceInfoActivity, and
 * that the view model's status task posts a heartbeat. The cards extension waits until at least
 * three cards are bound, since the list fills only after the server answers.
 */
package com.zalnerex.launcher.qiwang

import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.installPackage
import com.zalnerex.launcher.waitFor
import com.zalnerex.launcher.application.util.AppProgressHandler
import com.zalnerex.launcher.user.device.DeviceInfoActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class HomeScreenTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()


    private fun openHome(): QiwangHomeActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return Robolectric.buildActivity(QiwangHomeActivity::class.java, intent).setup().get()
    }

    private fun QiwangHomeActivity.cards(): RecyclerView {
        val list = findViewById<RecyclerView>(R.id.cloudBoxAppRecyclerView)
        waitFor { list.childCount >= 3 }
        return list
    }

    @Test
    fun homeShowsOneCardPerServerAppAndItsVersion() {
        val home = openHome()
        val list = home.cards()
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.appCardNameTv).text.toString() }
        // the launcher's own package that the server also lists gets no card
        assertEquals(listOf("阅读", "数学", "画板"), names)
        assertEquals("版本号: v3.97.20.20230802qw.C", home.findViewById<TextView>(R.id.cloudBoxAppVersionTv).text.toString())
    }

    @Test
    fun aTapOnAnInstalledAppStartsIt() {
        // Installed before the home opens, so the card is bound as an installed app with version
        // code 5.
        installPackage("com.example.math", 5)
        val list = openHome().cards()
        // the home's update check has found it current
        waitFor { AppProgressHandler.getUpdateDetail("com.example.math").updateStatus == AppProgressHandler.STATUS_NORMAL }
        // Index 1 is the math card, the second name in the order checked by the first test.
        list.getChildAt(1).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName("com.example.math", "com.example.math.Main"), started.component)
    }

    @Test
    fun aTapOnTheVersionOpensTheDeviceInfoPage() {
        val home = openHome()
        home.findViewById<TextView>(R.id.cloudBoxAppVersionTv).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun theHeartbeatTaskReachesTheServer() {
        val home = openHome()
        // ViewModelProvider on the activity returns the instance stored for it, or creates one if
        // none exists yet.
        val viewModel = androidx.lifecycle.ViewModelProvider(home)[QiwangViewModel::class.java]
        // run is called directly on the test thread instead of waiting for the task's own
        // schedule.
        viewModel.uploadBoxStatusTask.run()
        waitFor { rule.server.array("heartbeats").size() > 0 }
        assertTrue(rule.server.requests.contains("POST /api/v1/pub/platform/cloudBox/status"))
    }
}
