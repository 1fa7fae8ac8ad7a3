/*
 * Checks that ResetAllAction, built on a plain View, runs its restore steps against a recording
 * policy service. The test first grants the blacklist permission, puts one app on the list and
 * leaves a downloaded file in place. It then waits until that app is enabled again, before
 * checking that the download is gone and that each expected policy call was made.
 */
package com.zalnerex.launcher.developer

import android.view.View
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.grantPermission
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.data.recordingPolicy
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.waitFor
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResetAllActionTest {
    @get:Rule
    val rule = ServerRule()

    @After
    fun noPolicy() {
        PolicyManager.service = null
    }

    @Test
    fun theRestoreRunsEachOfItsSteps() {
        XmData.setUser(CPVDUser().apply { userId = 2001; accessToken = "token-stu01" })
        // the server grants the app blacklist (permission 128) and lists one app on it
        grantPermission(128L)
        ModelFactory.appModel.updateBlackRosterList(setOf("com.bad.a"), emptySet(), 1)
        // A file under the download dir, named by package and version, which the restore is
        // expected to delete.
        val download = File(FilePath.DOWNLOAD_DIR, "com.example.math/5").apply { parentFile!!.mkdirs(); writeText("apk") }
        val calls = java.util.concurrent.CopyOnWriteArrayList<Pair<String, List<Any?>>>()
        PolicyManager.service = recordingPolicy(calls)
        // Constructing the action is enough to start the restore; the test waits on the recorded
        // calls rather than on a result.
        ResetAllAction(View(RuntimeEnvironment.getApplication()))
        waitFor { calls.any { it.first == "setApplicationState" && it.second[0] == "com.bad.a" } }
        assertFalse(download.exists())
        val names = calls.map { it.first }
        // Each name only has to appear at least once; neither order nor arguments are checked.
        listOf("cleanFirewallApps", "cleanAppDomainRules", "allowFirmwareRecovery", "allowFactoryReset", "allowSafeMode",
            "allowOTAUpgrade", "setUsbDebuggingEnabled", "removeLockScreen", "clearPackagesFromNotificationList",
            "removeDefaultLauncher", "controlChangeHome", "setDateTimeChangeEnabled").forEach { assertTrue(it, it in names) }
        // Iptables are switched off with a single false argument.
        assertEquals(listOf(false), calls.single { it.first == "setIptablesOption" }.second)
        // the blacklisted app is enabled again
        assertTrue(calls.any { it.first == "setApplicationState" && it.second == listOf("com.bad.a", true) })
    }
}
