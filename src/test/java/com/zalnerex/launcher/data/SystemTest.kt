/*
 * Checks the system model's server calls, the outside sign-in helpers and several launcher
 * utilities under Robolectric, with ServerRule providing the answers. Policy calls are captured by
 * installing recordingPolicy on PolicyManager.service, which records each method name with its
 * arguments into calls. The After hook clears the service so later tests run without one. Some
 * model calls return Rx streams read with blockingFirst, and others return flows read with first
 * inside runBlocking.
 */
package com.zalnerex.launcher.data

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.data.recordingPolicy
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.data.util.LauncherUtil
import com.zalnerex.launcher.data.util.app.SpecialApp
import com.zalnerex.launcher.installPackage
import com.zalnerex.launcher.waitFor
import com.zaze.utils.ZCallback
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class SystemTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Thread-safe, since the recording policy may be called from threads other than the test's.
     */
    private val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    @After
    fun noPolicyService() {
        PolicyManager.service = null
    }

    @Test
    fun serverTimeDeviceCheckAndSignInOptionsComeFromTheServer() = runBlocking {
        PolicyManager.service = recordingPolicy(calls)
        val model = ModelFactory.systemModel
        // Fetching the server time is expected to set the device clock through setSystemTime with
        // one Long, within a minute of the local clock.
        model.requestServerTimestamp().blockingFirst()
        val time = calls.single { it.first == "setSystemTime" }.second.single() as Long
        assertTrue(abs(time - System.currentTimeMillis()) < 60_000)
        // checkDevice takes its request parameters as a map of strings.
        assertEquals(true, model.checkDevice(mapOf("additionalAuthorization" to "true")).first().isValid)
        assertEquals(setOf(4, 15), model.getSysAuthority()!!.loginTypes)
        // the device registers once, and the caller hears of it each time
        var heard = 0
        val told = object : ZCallback<String>() {
            override fun onSuccess(data: String?) {
                heard++
            }
        }
        // The first call waits on the server; the second reports success without a new
        // registration, which the single entry in registeredDevices confirms.
        model.registerDevice(told)
        waitFor { heard == 1 }
        model.registerDevice(told)
        // No wait here: the second callback is expected before registerDevice returns.
        assertEquals(2, heard)
        assertEquals(1, rule.server.array("registeredDevices").size())
        assertTrue(model.reqScanAbility().blockingFirst())
        // The pilot switch is on for 7 and off for 8 in the server's data.
        assertTrue(model.reqPilotSwitch(7).first())
        assertFalse(model.reqPilotSwitch(8).first())
        // The notice arrives as a key-value pair, compared here as its id and text.
        assertEquals(5L to "请爱护平板", model.reqUserNotice(11).blockingFirst().let { it.key to it.value })
        // a licence is never activated
        var refused: String? = null
        // Only onError is overridden, and the refusal message is taken from it.
        model.activeLicense(1, object : ZCallback<String?>() {
            override fun onError(errorCode: Int, errorMsg: String?) {
                refused = errorMsg
            }
        })
        waitFor { refused != null }
        assertEquals("授权无效", refused)
    }

    @Test
    fun theOutsideSignInServicesAreStandInsThatNeverSucceed() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        var data = "none"
        // toLogin is expected not to call back, so data keeps its start value.
        ModelFactory.loginSdkModel.toLogin(page) { data = it.orEmpty() }
        assertEquals("none", data)
        // toLoginTY must not call its callback and shows a toast instead.
        ModelFactory.loginSdkModel.toLoginTY(page) { _, _ -> fail() }
        assertEquals("天翼登录服务不可用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun launcherHelpersSizeFilesSetTheInputMethodAndOpenApps() {
        // Files of 100, 50 and 25 bytes, the last in a subfolder: the recursive size is 175, while
        // *.log in the top folder matches only 100 + 50 = 150.
        val dir = File(app.filesDir, "sizes").apply { mkdirs() }
        File(dir, "a.log").writeBytes(ByteArray(100))
        File(dir, "b.log").writeBytes(ByteArray(50))
        File(dir, "sub").mkdirs()
        File(dir, "sub/c.txt").writeBytes(ByteArray(25))
        assertEquals(175L, LauncherUtil.getFileLength(dir.path))
        assertEquals(150L, LauncherUtil.getWildcardFileLength("${dir.path}/*.log"))
        // a path without a wildcard is not expanded
        assertEquals(0L, LauncherUtil.getWildcardFileLength(dir.path))

        // with no policy service the student launcher opens the Wi-Fi manager app
        assertFalse(SpecialApp.startWifiManager(app))
        // the stand-in package shipped in the assets goes to the system installer
        assertTrue(SpecialApp.installWifiManagerFromAssets(app))
        // The asset is copied to wifimanager.apk in the files dir, and its archive's package name
        // must equal SpecialApp.WIFI.
        assertEquals(SpecialApp.WIFI, app.packageManager.getPackageArchiveInfo(File(app.filesDir, "wifimanager.apk").path, 0)?.packageName)
        // Drains every started activity; each one must be an install request with the
        // package-archive MIME type.
        val installs = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(installs.isNotEmpty() && installs.all { it.type == "application/vnd.android.package-archive" })
        // Once the package is installed, starting the Wi-Fi manager succeeds and launches that
        // package.
        installPackage(SpecialApp.WIFI, 1)
        assertTrue(SpecialApp.startWifiManager(app))
        assertEquals(SpecialApp.WIFI, shadowOf(app).nextStartedActivity.component!!.packageName)
        installPackage(SpecialApp.RESPONSE, 1)
        // Waking the response app starts an activity with its wakeup action.
        SpecialApp.wakeUpResponse(app)
        assertEquals("com.xh.arespunc.wakeup", shadowOf(app).nextStartedActivity.action)

        // through a policy service: the system's Wi-Fi settings, and the input method is set
        PolicyManager.service = recordingPolicy(calls)
        assertTrue(SpecialApp.startWifiManager(app))
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With one input method registered, initInputMethod is expected to pass its short
        // component name to setInputMethod as the only argument.
        shadowOf(imm).setInputMethodInfoList(listOf(InputMethodInfo("com.xh.ime", "com.xh.ime.Ime", "学海输入法", null)))
        LauncherUtil.initInputMethod()
        assertEquals(listOf("com.xh.ime/.Ime"), calls.single { it.first == "setInputMethod" }.second)
    }
}
