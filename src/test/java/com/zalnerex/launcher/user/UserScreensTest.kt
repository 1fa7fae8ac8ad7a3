package com.zalnerex.launcher.user

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.user.security.question.SecurityQuestionActivity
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserScreensTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun signIn() = XmData.setUser(CPVDUser().apply { userId = 2001; accountName = "stu01"; accessToken = "token-stu01" })

    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun theHistoryPagesByYearAndAFavouriteSticks() {
        val page = Robolectric.buildActivity(DayWordsHistoryActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.historyRv)
        waitFor { list.childCount == 2 }
        assertEquals(listOf("2026-12-15", "2026-12-14"), list.texts(R.id.dayWordsDateTv))
        list.getChildAt(0).findViewById<TextView>(R.id.dayWordsFavoriteTv).performClick()
        waitFor { list.getChildAt(0).findViewById<TextView>(R.id.dayWordsFavoriteTv).text == "已收藏" }
        assertEquals(1, rule.server.array("favorites").size())
        // another year narrows the list
        page.viewModel.updateSelectedYear(page.viewModel.historyYears[1])
        waitFor { list.childCount == 1 }
        assertEquals(listOf("2025-06-01"), list.texts(R.id.dayWordsDateTv))
        // the favourite shows on its page, where its toggle removes it
        val favorites = Robolectric.buildActivity(DayWordsFavoritesActivity::class.java).setup().get()
        val kept = favorites.findViewById<RecyclerView>(R.id.historyRv)
        waitFor { kept.childCount == 1 }
        kept.getChildAt(0).findViewById<TextView>(R.id.dayWordsFavoriteTv).performClick()
        waitFor { rule.server.array("favorites").size() == 0 }
        assertEquals(0, rule.server.array("favorites").size())
    }

    @Test
    fun threeQuestionsAndAnswersSaveToTheServer() {
        val page = Robolectric.buildActivity(SecurityQuestionActivity::class.java).setup().get()
        val form = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        listOf("实验小学", "蓝色", "杭州").forEachIndexed { i, a -> (form.getChildAt(i * 2 + 1) as EditText).setText(a) }
        (form.getChildAt(6) as Button).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { page.isFinishing }
        val saved = rule.server.state.getAsJsonObject("securityQuestions").getAsJsonArray("2001")
        assertEquals(listOf("实验小学", "蓝色", "杭州"), saved.map { it.asJsonObject.get("answer").asString })
        assertEquals("你的小学叫什么名字?", saved[0].asJsonObject.get("question").asString)
        assertTrue(page.isFinishing)
    }
}
