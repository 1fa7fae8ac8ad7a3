/*
 * Robolectric tests of the mdm model obtained from ModelFactory, run against the ServerRule fake
 * server. They cover the dynamic code check online and offline, fetching and keeping the secret
 * key, the device status report, the black and white app lists, and applying the mdm rules through
 * a recording policy service. PolicyManager.service is static, so noPolicy clears it after each
 * test.
 */
package com.zalnerex.launcher.mdm

import android.net.ConnectivityManager
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.grantPermission
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.data.recordingPolicy
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.data.entity.DeviceStatus
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MdmTest {
    @get:Rule
    val rule = ServerRule()
    /**
     * A getter rather than a stored value, so each use reads whatever ModelFactory holds at that
     * moment.
     */
    private val mdm get() = ModelFactory.mdmModel

    @After
    fun noPolicy() {
        PolicyManager.service = null
    }

    @Test
    fun aDynamicCodeIsCheckedAgainstTheServer() {
        // Online, a code between matching star marks is checked by the server, which accepts the
        // first code and refuses the second.
        assertTrue(mdm.checkBrushCode(null, "*2580*", false))
        assertFalse(mdm.checkBrushCode(null, "*1111*", false))
        // only codes between matching marks are sent
        assertFalse(mdm.checkBrushCode(null, "2580", false))
        // offline, the code is checked on the device, where no policy service accepts it
        shadowOf(BaseApplication.instance.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(mdm.checkBrushCode("key", "*2580*", true))
    }

    /**
     * The fetched key is kept on the device and read back without a new request; the expected
     * value is the literal prefix joined to deviceId_2.
     */
    @Test
    fun theSecretKeyIsFetchedAndKeptAndTheStatusReported() {
        mdm.reqSecretKeyLocalSpecial().blockingFirst()
        assertEquals("secret-" + BaseApplication.instance.deviceId_2, mdm.getSecretKeyLocalSpecial())
        XmData.setUser(CPVDUser().apply { userId = 2001; accessToken = "token-stu01" })
        // The status report needs a signed-in user, whose userId is then read back from the report
        // the server stored.
        assertTrue(mdm.uploadDeviceStatus(listOf(DeviceStatus.Item("CONTROL_USB_DEBUG", true))).blockingFirst())
        val report = rule.server.array("deviceReports").single().asJsonObject
        assertEquals("CONTROL_USB_DEBUG", report.getAsJsonArray("monitorItems")[0].asJsonObject.get("key").asString)
        assertEquals(2001L, report.get("userId").asLong)
    }

    @Test
    fun theBlackAndWhiteListsLoadAndTheRulesGoThroughThePolicy() {
        XmData.setUser(CPVDUser().apply { userId = 2001; accessToken = "token-stu01" })
        grantPermission(128L)
        // One of the two roster packages is the launcher itself, which must not end up in the
        // black list.
        ModelFactory.appModel.updateBlackRosterList(setOf("com.bad.a", "com.zalnerex.launcher"), emptySet(), 1)
        val black = mdm.appBlackList.blockingFirst()
        // the roster's app and the listed system apps are blocked; the platform's own never are
        assertTrue("com.bad.a" in black && "com.android.browser" in black)
        assertFalse("com.zalnerex.launcher" in black)
        assertTrue(BaseApplication.instance.packageName in mdm.fixAppWhiteList)
        // with no policy service nothing is applied; with one, the rules reach it
        mdm.initMdmRules()
        // Each call is recorded as a name with its argument list, which is how the assertion below
        // finds the battery whitelist call for this app.
        val calls = java.util.concurrent.CopyOnWriteArrayList<Pair<String, List<Any?>>>()
        PolicyManager.service = recordingPolicy(calls)
        mdm.initMdmRules()
        assertTrue(calls.any { it.first == "addPackageToBatteryOptimizationWhiteList" && it.second[0] == BaseApplication.instance.packageName })
    }
}
