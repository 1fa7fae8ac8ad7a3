/*
 * Checks the debug and developer screens opened through the router under Robolectric, with
 * ServerRule for data and recordingPolicy to capture policy calls. The debug screen's buttons come
 * from DebugAdapter's dataList, so tap finds a button by name there, scrolls to it and clicks the
 * bound row. Each tap's effect is then checked in the log text, the recorded calls or the next
 * started activity.
 */
package com.zalnerex.launcher.debug

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.R
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.constants.RouterPath
import com.zalnerex.launcher.common.data.recordingPolicy
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.developer.DeveloperActivity
import com.zalnerex.launcher.installPackage
import com.zalnerex.launcher.openRoute
import com.zalnerex.launcher.waitFor
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun noPolicyService() {
        // Cleared after each test so the policy service does not carry over into other tests.
        PolicyManager.service = null
    }

    /** Taps the button named [name], as its row does. */
    private fun RecyclerView.tap(name: String) {
        // Searches the adapter's data rather than the views, so buttons off screen are found too;
        // scrolling and then waiting lets RecyclerView bind a holder at that position.
        val index = (adapter as DebugAdapter).dataList.indexOfFirst { it.name == name }
        scrollToPosition(index)
        waitFor { findViewHolderForAdapterPosition(index) != null }
        findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    @Test
    fun theDebugScreenShowsTheLiveLogAndItsButtonsAct() {
        // Signs in as student 2001 so the user info button has an account to print.
        XmData.setUser(CPVDUser().apply { userId = 2001; accountName = "stu01"; accessToken = "token-stu01" })
        val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
        PolicyManager.service = recordingPolicy(calls)
        val page = openRoute(RouterPath.DEBUG_ACTIVITY, DebugActivity::class.java)
        val buttons = page.findViewById<RecyclerView>(R.id.debugRecyclerView)
        waitFor { buttons.adapter?.itemCount ?: 0 > 0 }
        assertTrue((buttons.adapter as DebugAdapter).dataList.map { it.name }.containsAll(listOf("用户信息", "打开OTA", "开发者模式")))
        val log = page.findViewById<TextView>(R.id.debugLogContent)
        buttons.tap("用户信息")
        waitFor { log.text.contains("用户信息") }
        // The user info is logged as JSON that includes the account name.
        assertTrue(log.text.contains("\"accountName\":\"stu01\""))
        buttons.tap("打开OTA")
        // The OTA button calls allowOTAUpgrade exactly once, with true.
        assertEquals(listOf(true), calls.single { it.first == "allowOTAUpgrade" }.second)
        page.findViewById<View>(R.id.debugClearBtn).performClick()
        assertEquals("", log.text.toString())
        buttons.tap("开发者模式")
        assertEquals(DeveloperActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDeveloperScreenListsItsItemsAndOpensThePolicyAppsGuide() {
        val page = openRoute("/app/developer", DeveloperActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.developerRecyclerView)
        // Three items are expected, in this order.
        waitFor { list.childCount == 3 }
        assertEquals(listOf("一键还原", "激活设备管理", "设备管理安全设置"),
            (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.debugItemName).text.toString() })
        // With the MDM package installed, the second item opens it with the extra page set to
        // guide.
        installPackage(ClientConfig.getMdmPackageName(), 1)
        list.getChildAt(1).performClick()
        val guide = shadowOf(page).nextStartedActivity
        assertEquals(ClientConfig.getMdmPackageName(), guide.component!!.packageName)
        assertEquals("guide", guide.getStringExtra("page"))
    }
}
