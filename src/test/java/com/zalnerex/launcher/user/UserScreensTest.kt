/*
 * Robolectric tests that drive the user screens against the server held by ServerRule, signed in
 * as user 2001 before each test. Each test opens a screen, either through Robolectric or through
 * the route, and uses waitFor to block until asynchronous loads reach the views. It then taps,
 * types or draws on those views. Results are checked both on screen and in what the rule's server
 * recorded (array(...) and state), so a screen that updates its views without calling the server
 * fails.
 */
package com.zalnerex.launcher.user

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.openRoute
import com.zalnerex.launcher.user.data.SignatureRepository
import com.zalnerex.launcher.user.protocol.UserAgreementActivity
import com.zalnerex.launcher.user.security.question.SecurityQuestionActivity
import com.zalnerex.launcher.user.signature.SignatureActivity
import com.zalnerex.launcher.waitFor
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserScreensTest {
    /**
     * The tests read back what the screens sent through rule.server, both its named arrays and its
     * raw state object.
     */
    @get:Rule
    val rule = ServerRule()

    /**
     * Runs before every test. The user id 2001 is the key the security-question test reads its
     * saved answers under.
     */
    @Before
    fun signIn() = XmData.setUser(CPVDUser().apply { userId = 2001; accountName = "stu01"; accessToken = "token-stu01"; username = "学生一号" })

    /**
     * Used for the popup window shadow and for the shared preferences read at the end of the
     * signature test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads only the laid-out children (childCount), not every adapter item, so it sees the rows
     * on screen; item totals are checked through adapter.itemCount instead.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun theHistoryPagesByYearAndAFavouriteSticks() {
        val page = Robolectric.buildActivity(DayWordsHistoryActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.historyRv)
        // Two rows are expected for the current year, newest date first.
        waitFor { list.childCount == 2 }
        assertEquals(listOf("2026-12-15", "2026-12-14"), list.texts(R.id.dayWordsDateTv))
        list.getChildAt(0).findViewById<TextView>(R.id.dayWordsFavoriteTv).performClick()
        waitFor { list.getChildAt(0).findViewById<TextView>(R.id.dayWordsFavoriteTv).text == "已收藏" }
        // The tap must reach the server, not just change the label, so the favorites array is
        // checked as well.
        assertEquals(1, rule.server.array("favorites").size())
        // another year, picked after this one's last page, loads page after page
        repeat(15) { rule.server.array("dayWords").add(JsonParser.parseString("""{"id": ${10 + it}, "content": "c", "date": "2025-05-${10 + it}"}""")) }
        // The 15 rows added above have ids 10 to 24 and dates 2025-05-10 to 2025-05-24 (day 10
        // plus 0..14). The popup click picks the second entry of its first group.
        page.findViewById<View>(R.id.tvYear).performClick()
        ((shadowOf(app).latestPopupWindow.contentView as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // 14 items arrive with the first page of the other year.
        waitFor { list.adapter!!.itemCount == 14 }
        // 2025-06-01 is later than every added May date, so the list is sorted newest first and
        // also holds a row that was already on the server.
        assertEquals("2025-06-01", list.texts(R.id.dayWordsDateTv).first())
        // A scroll far past the end reaches the last row, which brings the next page: 14 items
        // become 16.
        list.scrollBy(0, 100_000)
        waitFor { list.adapter!!.itemCount == 16 }
        assertEquals(16, list.adapter!!.itemCount)
        // the favourite shows on its page, where its toggle removes it
        val favorites = Robolectric.buildActivity(DayWordsFavoritesActivity::class.java).setup().get()
        // The favorites page reuses the historyRv id and should list only the one row favourited
        // above.
        val kept = favorites.findViewById<RecyclerView>(R.id.historyRv)
        waitFor { kept.childCount == 1 }
        kept.getChildAt(0).findViewById<TextView>(R.id.dayWordsFavoriteTv).performClick()
        waitFor { rule.server.array("favorites").size() == 0 }
        assertEquals(0, rule.server.array("favorites").size())
    }

    @Test
    fun threeQuestionsAndAnswersSaveToTheServer() {
        val page = Robolectric.buildActivity(SecurityQuestionActivity::class.java).setup().get()
        // Answer fields sit at odd child indexes, after their question labels: i = 0, 1, 2 gives
        // children 1, 3, 5, and child 6 is the save button.
        val form = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        listOf("实验小学", "蓝色", "杭州").forEachIndexed { i, a -> (form.getChildAt(i * 2 + 1) as EditText).setText(a) }
        (form.getChildAt(6) as Button).performClick()
        // Saving asks for confirmation first; the page finishes only after the positive button is
        // tapped.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { page.isFinishing }
        // Answers are stored under the signed-in user id as a string, with one object per
        // question, in order.
        val saved = rule.server.state.getAsJsonObject("securityQuestions").getAsJsonArray("2001")
        assertEquals(listOf("实验小学", "蓝色", "杭州"), saved.map { it.asJsonObject.get("answer").asString })
        assertEquals("你的小学叫什么名字?", saved[0].asJsonObject.get("question").asString)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theAgreementPagesShow() {
        val page = openRoute("/user/agreement", UserAgreementActivity::class.java)
        val list = page.findViewById<LinearLayout>(R.id.agreement_list)
        // Two agreement rows are expected, with the user agreement first and the privacy agreement
        // second.
        waitFor { list.childCount == 2 }
        assertEquals(listOf("用户协议", "用户隐私协议"), (0 until 2).map { (list.getChildAt(it) as TextView).text.toString() })
        list.getChildAt(1).performClick()
        waitFor { page.findViewById<WebView>(R.id.agreement_web) != null }
        // After the second row is tapped, the web view shows the privacy page and the bar title
        // takes that row's text.
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.agreement_web)).lastLoadedUrl.endsWith("/pages/privacy-agreement.html"))
        assertEquals("用户隐私协议", page.supportActionBar!!.title.toString())
    }

    @Test
    fun theSignatureIsSubmittedAndMarkedDone() {
        // The name's middle character is the one expected to be marked as a rare word, giving one
        // writing row per character.
        XmData.setUser(CPVDUser().apply { userId = 2001; accountName = "stu01"; accessToken = "token-stu01"; username = "张翀明" })
        SignatureRepository().updateSignIgnoreCount(1)
        val page = openRoute("/user/signature", SignatureActivity::class.java)
        // findViewById can give null before the layout is in, so ?: 0 keeps the wait going instead
        // of throwing.
        waitFor { page.findViewById<LinearLayout>(R.id.signature_device_rows)?.childCount ?: 0 >= 3 }
        assertTrue((page.findViewById<LinearLayout>(R.id.signature_device_rows).getChildAt(0) as TextView).text.startsWith("设备型号"))
        waitFor { page.findViewById<View>(R.id.signature_ignore).visibility == View.VISIBLE }
        // the rare-word list, downloaded on this first open, is held back until the labels are drawn
        synchronized(rule.server) {
            page.findViewById<View>(R.id.signature_next).performClick()
            // Three word rows are expected, one for each character of the three-character name.
            waitFor { page.findViewById<LinearLayout>(R.id.signature_words)?.childCount == 3 }
        }
        val words = page.findViewById<LinearLayout>(R.id.signature_words)
        val labels = { (0 until 3).map { words.getChildAt(it).findViewById<TextView>(R.id.signature_word).text.toString() } }
        // The label first shows the bare character and changes only once the rare-word list
        // arrives.
        waitFor { labels()[1] != "翀" }
        assertEquals(listOf("张", "翀（生僻字）", "明"), labels())
        // nothing written yet
        page.findViewById<View>(R.id.signature_submit).performClick()
        // Submitting with empty pads only sets a hint and sends nothing.
        waitFor { page.findViewById<TextView>(R.id.signature_hint).text.isNotEmpty() }
        assertEquals("请逐字书写姓名后再提交", page.findViewById<TextView>(R.id.signature_hint).text.toString())
        (0 until 3).forEach { i ->
            val pad = words.getChildAt(i).findViewById<View>(R.id.signature_pad)
            // Each pad gets one stroke of down, move, up at (10,10), (30,30) and (50,50): n = 0,
            // 1, 2 gives 10 + n * 20.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { n, action ->
                pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f + n * 20, 10f + n * 20, 0))
            }
        }
        page.findViewById<EditText>(R.id.signature_contact).setText("张三")
        // A five-digit phone number is refused, and the toast adds the reason after "签收失败:".
        page.findViewById<EditText>(R.id.signature_phone).setText("12345")
        page.findViewById<View>(R.id.signature_submit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("联系人手机号不正确") == true }
        assertEquals("签收失败:\n联系人手机号不正确", ShadowToast.getTextOfLatestToast())
        // An 11-digit number passes the check, so this submit goes through and the page finishes.
        page.findViewById<EditText>(R.id.signature_phone).setText("13800000009")
        page.findViewById<View>(R.id.signature_submit).performClick()
        waitFor { page.isFinishing }
        val form = rule.server.array("signatures").single().asJsonObject
        assertEquals("张翀明", form.get("signature").asString)
        // The form's signature URL must match the image at index 1 of the server's uploaded
        // signature images.
        assertEquals(rule.server.array("signatureImages")[1].asJsonObject.get("url").asString, form.get("signatureUrl").asString)
        // Success is also stored on the device, in the "signature" preferences under "status".
        assertEquals("FINISH_SIGNATURE", app.getSharedPreferences("signature", Context.MODE_PRIVATE).getString("status", null))
    }
}
