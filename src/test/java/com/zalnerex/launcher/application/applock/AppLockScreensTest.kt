/*
 * Drives the app-lock pages under Robolectric: checking the login password to reach the PIN page,
 * setting a PIN by entering it twice, the lock list of installed apps, and the forgot-PIN path
 * through security answers to a new PIN. Before each test a signed-in user and a saved login
 * password are set. The PIN page is built with an int "type" extra, 1 when setting and 2 when
 * unlocking as used here. It is read and driven through the fixed child order of its UnlockView.
 */
package com.zalnerex.launcher.application.applock

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.applock.findpassword.VerifyFindPasswordAnswerActivity
import com.zalnerex.launcher.application.applock.locklist.AppLockListActivity
import com.zalnerex.launcher.application.applock.unlock.AppLockPasswordActivity
import com.zalnerex.launcher.application.applock.unlock.UnlockView
import com.zalnerex.launcher.application.applock.verifyuser.VerifyUserActivity
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.installPackage
import com.zalnerex.launcher.openRoute
import com.zalnerex.launcher.user.data.AccountLocalDataSource
import com.zalnerex.launcher.waitFor
import com.zalnerex.provider.core.dto.CPVDUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppLockScreensTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun signIn() {
        // Each test starts signed in as user 1001, whose saved password "box01-pass" is what the
        // verify page accepts.
        XmData.setUser(CPVDUser().apply { userId = 1001; accountName = "box01"; accessToken = "token-box01" })
        AccountLocalDataSource().saveLatelyPassword(1, "box01-pass")
    }

    /**
     * Builds the PIN page with the given type extra; setup runs it through create, start and
     * resume.
     */
    private fun pinPage(type: Int) =
        Robolectric.buildActivity(AppLockPasswordActivity::class.java, Intent().putExtra("type", type)).setup().get()

    /**
     * The UnlockView's second child is its input field. Setting the text alone submits an entry,
     * since no test presses a button after entering.
     */
    private fun Activity.enter(pin: String) {
        (findViewById<UnlockView>(R.id.unlockView).getChildAt(1) as EditText).setText(pin)
    }

    /**
     * The third child of the UnlockView is the text view that shows the error message.
     */
    private fun Activity.error() = (findViewById<UnlockView>(R.id.unlockView).getChildAt(2) as TextView).text.toString()

    @Test
    fun theLoginPasswordOpensThePinPage() {
        // openRoute navigates the router, then builds the activity that the app asked to start.
        val page = openRoute("/application/applock/verifyUser", VerifyUserActivity::class.java)
        val verify = page.findViewById<TextView>(R.id.appTvVerify)
        page.findViewById<EditText>(R.id.appEtPassword).setText("wrong")
        verify.performClick()
        // A wrong password shows the error toast and leaves the page open.
        assertEquals(page.getString(R.string.app_username_or_password_error), ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        // The padded password is accepted, so the input is trimmed before it is checked.
        page.findViewById<EditText>(R.id.appEtPassword).setText(" box01-pass ")
        verify.performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(AppLockPasswordActivity::class.java.name, next.component!!.className)
        // The PIN page opens with type 1 for setting a PIN, and this page finishes.
        assertEquals(1, next.getIntExtra("type", 0))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPinEnteredTwiceIsSetAndADifferentSecondEntryRefused() {
        val page = pinPage(1)
        page.enter("1234")
        // The second entry differs from the first, so the mismatch message shows and no PIN is
        // stored.
        page.enter("5678")
        assertEquals("两次输入的密码不一致，请重新设置", page.error())
        assertFalse(ModelFactory.appLockModel.isHadAppLock())
        // After the refusal the page takes a fresh first entry, so two equal entries now store the
        // PIN and open the lock list.
        page.enter("1234")
        page.enter("1234")
        assertTrue(ModelFactory.appLockModel.verifyAppLockPassword("1234"))
        assertEquals(AppLockListActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLockListShowsLockableInstalledAppsAndASwitchLocks() = runBlocking {
        // Only this one of the server's apps is installed, which is why it is the only row listed.
        installPackage("com.example.reader", 3)
        ModelFactory.appModel.requestUserAppList(0).first()
        val page = Robolectric.buildActivity(AppLockListActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.appLockRecyclerView)
        // The list fills asynchronously, so the first row is awaited before the rows are counted.
        waitFor { list.childCount > 0 }
        // the server lists three, the user has two, one is installed
        assertEquals(1, list.childCount)
        assertEquals("阅读", list.getChildAt(0).findViewById<TextView>(R.id.tvAppName).text.toString())
        // The row's switch adds its package to the stored lock list.
        list.getChildAt(0).findViewById<android.view.View>(R.id.ivAppLockSwitch).performClick()
        assertEquals(setOf("com.example.reader"), ModelFactory.appLockModel.readAppLockList())
    }

    @Test
    fun forgotLeadsThroughTheAnswersToANewPin() {
        // A PIN is stored directly so that the type-2 page has one to check against.
        ModelFactory.appLockModel.settingAppLockPassword("1111")
        val page = pinPage(2)
        page.enter("2222")
        // A wrong PIN on the unlock page shows the wrong-PIN message in the error view.
        assertEquals("密码错误，请重新输入", page.error())
        (page.findViewById<UnlockView>(R.id.unlockView).getChildAt(3)).performClick()
        // The fourth UnlockView child, clicked just before, starts the answer page for a result.
        val find = shadowOf(page).nextStartedActivityForResult
        assertEquals(VerifyFindPasswordAnswerActivity::class.java.name, find.intent.component!!.className)
        // The answer page is built by hand because Robolectric records a started activity but does
        // not launch it.
        val answers = Robolectric.buildActivity(VerifyFindPasswordAnswerActivity::class.java).setup().get()
        val group = answers.findViewById<android.widget.LinearLayout>(R.id.findPasswordQuestions)
        // The six children are three questions, each followed by its answer field, so the answer
        // fields sit at indexes 1, 3 and 5.
        waitFor { group.childCount == 6 }
        // i * 2 + 1 maps answers 0, 1, 2 to fields 1, 3, 5; the third answer given here is
        // refused, as the toast shows.
        listOf("实验小学", "蓝色", "错").forEachIndexed { i, a -> (group.getChildAt(i * 2 + 1) as EditText).setText(a) }
        answers.findViewById<TextView>(R.id.findPasswordConfirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("密保答案错误", ShadowToast.getTextOfLatestToast())
        (group.getChildAt(5) as EditText).setText("杭州")
        // With the third field changed, confirming again passes, and the page finishes with
        // RESULT_OK.
        answers.findViewById<TextView>(R.id.findPasswordConfirm).performClick()
        waitFor { answers.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(answers).resultCode)
        // The result is delivered to the PIN page by hand. On RESULT_OK the page switches to
        // setting a new PIN, so two equal entries store 3333 and the page finishes with RESULT_OK.
        shadowOf(page).receiveResult(find.intent, Activity.RESULT_OK, null)
        page.enter("3333")
        page.enter("3333")
        assertTrue(ModelFactory.appLockModel.verifyAppLockPassword("3333"))
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
