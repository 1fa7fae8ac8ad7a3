/*
 * Robolectric tests, run against the fake server held by ServerRule, for the log upload path and
 * the reminder dialogs. Log files are written into the upload directories with an older
 * modification time, then a LogService is bound, and the test waits until the files are deleted
 * and their text shows up in the server's recorded arrays; catch logs go through ClientLogManager
 * the same way. The reminder tests drive CheckUpdateReminderCenter and NetworkReminderCenter and
 * read the latest showing MaterialDialog by walking its view tree. The static state the tests
 * change (the policy service, the token-valid flag and the signed-in user) is put back by reset
 * after each test.
 */
package com.zalnerex.launcher.log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.FileObserver
import android.widget.TextView
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.data.recordingPolicy
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.RequestHelper
import com.zalnerex.launcher.common.poll.PollInterfaceManager
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.grantPermission
import com.zalnerex.launcher.reminder.CheckUpdateReminderCenter
import com.zalnerex.launcher.reminder.NetworkReminderCenter
import com.zalnerex.launcher.reminder.dialog.MaterialDialog
import com.zalnerex.launcher.waitFor
import com.zalnerex.provider.core.dto.CPVDUser
import com.zaze.utils.ZCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class LogAndReminderTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each of these is process-wide state that some test sets, so clearing it here lets the next
     * test start with no policy service, a valid token and nobody signed in.
     */
    @After
    fun reset() {
        PolicyManager.service = null
        // Sets the token back to valid, since the reminder test ends with a refresh token the
        // server refused.
        PollInterfaceManager.setTokenValidStatus(true)
        XmData.setUser(null)
    }

    /** A file written a while ago, as a finished log is. */
    private fun log(dir: String, name: String, text: String) = File(dir, name).apply {
        // The parent directories are made first because some callers pass nested paths such as the
        // bury subfolder.
        parentFile!!.mkdirs()
        writeText(text)
        // Set after writeText, because writing stamps the current time and would overwrite an
        // earlier setLastModified.
        setLastModified(System.currentTimeMillis() - 5000)
    }

    /**
     * The logContent of each entry the fake server stored under clientLogs; the list stays empty
     * until an upload arrives.
     */
    private fun clientLogs() = rule.server.array("clientLogs").map { it.asJsonObject.get("logContent").asString }

    /** The texts of the reminder showing, message first, then its button. */
    private fun reminderTexts(): List<TextView> =
        (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing }?.window?.decorView?.let { textViews(it) }.orEmpty()

    /**
     * The first TextView in depth-first order is the message; the result is null whenever no
     * reminder is showing, which is what the waitFor loops poll on.
     */
    private fun reminderMessage(): String? = reminderTexts().firstOrNull()?.text?.toString()

    /**
     * A depth-first walk in child index order, so a message placed before its button comes first;
     * buttons are TextView subclasses and are collected too.
     */
    private fun textViews(view: android.view.View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Binding LogService starts its send loop: while no user is set nothing is sent, and once one
     * is, the I/O and crash logs go to clientLogs and the bury and statistics logs to trackData,
     * each file being deleted after it is sent.
     */
    @Test
    fun theLogServiceSendsTheLogDirectoriesAndCrashFilesAsTheyAppear() {
        grantPermission(512)
        val io = log(LogFile.LOG_DIR_UPLOAD_BY_IO, "error#20261217#a.log", "io log")
        val packed = log("${LogFile.LOG_DIR_UPLOAD_BY_FILE}/bury", "b.log", "bury log")
        val statistics = log(LogFile.LOG_STATISTICS, "day.log", "statistics log")
        // An empty net-check log whose removal, which happens before any user is set, is the sign
        // below that the loop has made a pass.
        val netCheck = log(LogFile.LOG_DIR_NET_CHECK, "n.log", "")
        val service = Robolectric.buildService(LogService::class.java).create().get()
        service.onBind(Intent())
        waitFor { !netCheck.exists() }
        // The extra 300 ms lets the loop reach the other directories, so an upload made without a
        // user would be caught by the check that follows.
        Thread.sleep(300)
        assertTrue("nobody signed in: the loop sends nothing", io.exists() && clientLogs().isEmpty())
        XmData.setUser(CPVDUser().apply { userId = 2001; accessToken = "token-stu01" })
        // At least two trackData entries are needed: one from the bury subfolder and one from the
        // statistics file.
        waitFor { !io.exists() && !packed.exists() && !statistics.exists() && rule.server.array("trackData").size() >= 2 }
        // Written only after the service is bound, so the only way it reaches the server is
        // through the directory listener called below.
        val crash = log(LogFile.CRASH_LOG_PATH, "crash#20261217#c.log", "crash!")
        // the kernel's close-write event, which the host does not raise
        LogDirListener(LogFile.CRASH_LOG_PATH, service).onEvent(FileObserver.CLOSE_WRITE, crash.name)
        waitFor { !crash.exists() }
        service.onUnbind(Intent())
        // containsAll rather than equality, because the order in which the files are sent is not
        // fixed.
        assertTrue(clientLogs().containsAll(listOf("io log", "crash!")))
        // Compared as sets, since the two directories may be sent in either order.
        assertEquals(setOf("bury log", "statistics log"), rule.server.array("trackData").map { it.asJsonObject.get("content").asString }.toSet())
        assertFalse(io.exists() || packed.exists() || statistics.exists() || crash.exists())
    }

    /**
     * A catch log with a rotated older part is merged oldest first into one body and sent to
     * logFiles, and both parts are removed afterwards.
     */
    @Test
    fun aCatchLogIsMergedAndSent() {
        val path = ClientLogManager.getCatchLogPath("com.example.reader")
        // The rotated part is the path plus the suffix .1; its text must come before the current
        // part's in the sent body.
        File("$path.1").apply { parentFile!!.mkdirs(); writeText("older;") }
        File(path).writeText("newer")
        var done = false
        ClientLogManager.uploadCatchLog("com.example.reader", object : ZCallback<String>() {
            override fun onCompleted() {
                done = true
            }
        })
        waitFor { done }
        assertTrue(rule.server.array("logFiles").single().asJsonObject.get("body").asString.contains("older;newer"))
        assertFalse(File(path).exists() || File("$path.1").exists())
        // nothing left to send: the caller still hears back
        var error: String? = null
        // There is no waitFor after this call, so error must already be set when
        // uploadToLogService returns; the missing-file case is reported before the call comes
        // back.
        ClientLogManager.uploadToLogService(path, object : ZCallback<String>() {
            override fun onError(errorCode: Int, errorMsg: String?) {
                error = errorMsg
            }
        })
        // Only the start of the message is checked.
        assertTrue(error!!.startsWith("没有日志"))
    }

    /**
     * On the default Robolectric model, checkSystemUpdate makes no startSoftUpdate call; after the
     * model is set, it calls the policy service with the arguments 24 and 0 and then shows the
     * update reminder.
     */
    @Test
    fun theSystemUpdateCheckReadsTheServersAnswer() {
        // A thread-safe list, because the recording policy appends to it from whichever thread
        // makes the call while waitFor reads it on the test thread.
        val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
        PolicyManager.service = recordingPolicy(calls)
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // other models are not checked
        CheckUpdateReminderCenter.checkSystemUpdate(page)
        ShadowBuild.setModel("SM-P615C")
        CheckUpdateReminderCenter.checkSystemUpdate(page)
        waitFor { calls.any { it.first == "startSoftUpdate" } }
        // single also shows that the first check, made before the model was set, added no call.
        assertEquals(listOf(24, 0), calls.single { it.first == "startSoftUpdate" }.second)
        waitFor { reminderMessage() != null }
        assertEquals("检测到平板系统有新版本", reminderMessage())
    }

    /**
     * With no active network, start shows the offline reminder; once its opt-out button is tapped,
     * a later start shows nothing. Back online, a refused token refresh makes the next start show
     * the session reminder instead.
     */
    @Test
    fun theOfflineAndSessionRemindersShowOnceEach() {
        XmData.setUser(CPVDUser().apply { userId = 2001; accountName = "stu01"; accessToken = "token-stu01" })
        // a page for the reminders to show on
        Robolectric.buildActivity(Activity::class.java).setup()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so that the same network info can be restored later in the test.
        val online = cm.activeNetworkInfo
        // A null active network is the offline state the reminder reacts to.
        shadowOf(cm).setActiveNetworkInfo(null)
        NetworkReminderCenter.start()
        waitFor { reminderMessage() != null }
        assertEquals("当前处于离线状态，请检查网络设置或重新登录。", reminderMessage())
        // "no more reminders"
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The button is found by its text; the click both closes the dialog and stops the second
        // start below from showing it again.
        reminderTexts().single { it.text == "不再提醒" }.performClick()
        assertFalse(dialog.isShowing)
        NetworkReminderCenter.start()
        // Two seconds plus a drained main looper give any reminder the second start would post
        // time to appear; the latest dialog is then still the dismissed one.
        Thread.sleep(2000)
        ShadowLooper.idleMainLooper()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // back online, the server refuses the session's token
        shadowOf(cm).setActiveNetworkInfo(online)
        // The result is ignored: the step exists so the server refuses this refresh token, after
        // which the next start shows the session reminder rather than the offline one.
        RequestHelper.requestWithRestfulSync(LRequest.Builder().url(rule.server.url() + "/api/v1/pub/platform/token/refresh")
            .post(LRequestBody.create("{\"refreshToken\":\"gone\"}")).build())
        NetworkReminderCenter.start()
        waitFor { reminderMessage() != null }
        assertEquals("身份认证信息已失效，请重新登录。", reminderMessage())
    }
}
