/*
 * Drives the teacher's class-control screens under Robolectric against a local server kept by
 * ServerRule, whose JSON state the tests read back to see what each action sent. Each test signs
 * in as teacher 3001 and opens the panel for class 301 through the router. It then taps rows,
 * picks from popups or dialogs, and waits for both the list text and the server state to change.
 * Helpers find rows by their visible text. choose reads the application's latest popup, so it has
 * to run right after the tap that opens it.
 */
package com.zalnerex.launcher.control

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.startedPage
import com.zalnerex.launcher.common.widget.ValueUnitLineSelectView
import com.zalnerex.launcher.control.v2.ui.ControlModifyRecordAct
import com.zalnerex.launcher.control.v2.ui.ControlV2Activity
import com.zalnerex.launcher.control.v2.ui.CurfewTimeActivity
import com.zalnerex.launcher.control.v2.ui.PersonAppControlDetailAct
import com.zalnerex.launcher.control.v2.ui.PersonalAppControlTimeActivity
import com.zalnerex.launcher.control.v2.ui.SearchStudentAct
import com.zalnerex.launcher.control.v2.ui.StudentControlAppsAct
import com.zalnerex.launcher.control.v2.ui.fragment.PackageListControlFragment
import com.zalnerex.launcher.control.v2.utils.StudentInfoCacheUtils
import com.zalnerex.launcher.control.v2.viewmodel.StudentListViewModel
import com.zalnerex.launcher.router.ZRouter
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
class ControlTest {
    /**
     * Starts the local server for each test; its state holds the control data per class and per
     * student that the asserts read.
     */
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets the signed-in user before every test, so each screen opens as teacher 3001.
     */
    @Before
    fun signIn() = XmData.setUser(CPVDUser().apply { userId = 3001; accountName = "tea01"; accessToken = "token-tea01" })

    /**
     * Walks from the root each call, so it sees changes the screens caused since the last read.
     */
    private fun classState(): JsonObject = rule.server.state.getAsJsonObject("control").getAsJsonObject("classes").getAsJsonObject("301")

    /**
     * Matches on appDetailDTO.packageName; first throws if the class has no app with that package.
     */
    private fun serverApp(pkg: String) = classState().getAsJsonArray("apps").map { it.asJsonObject }
        .first { it.getAsJsonObject("appDetailDTO").get("packageName").asString == pkg }

    /**
     * The result may be null while a page is still inflating, which is why panel's wait uses a
     * safe call.
     */
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Reads only the children laid out at the time, not every adapter item, and skips rows that
     * lack the view.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The row whose view [id] (0: the row itself) shows [text]. */
    private fun RecyclerView.row(id: Int, text: String) = (0 until childCount).map { getChildAt(it) }
        .first { (if (id == 0) it else it.findViewById<View>(id)).let { v -> v is TextView && v.text.toString() == text } }

    /** The class panel as the route opens it, its apps shown. */
    private fun panel(): ControlV2Activity {
        // Opens the panel as the app does, through the router, with the class id and name under
        // the fragment's extra keys.
        ZRouter.build("/control/v2/main").apply {
            extras = Bundle().apply {
                putLong(PackageListControlFragment.CLASS_ID, 301)
                putString(PackageListControlFragment.CLASS_NAME, "三年级一班")
            }
        }.navigate(app)
        val page = startedPage(ControlV2Activity::class.java)
        // Returns only once the app list has rows, so callers can read them at once.
        waitFor { page.list(R.id.rvContent)?.childCount ?: 0 > 0 }
        return page
    }

    /** Picks [title] in the choice popup on show. */
    private fun choose(title: String) {
        // Takes the most recent popup window, whose content view is expected to be a group of
        // TextView choices.
        val popup = shadowOf(app).latestPopupWindow
        val choices = popup.contentView as ViewGroup
        (0 until choices.childCount).map { choices.getChildAt(it) as TextView }.first { it.text == title }.performClick()
    }

    @Test
    fun thePanelListsTheClassAppsAndASwitchedOffAppIsKeptAndRecorded() {
        val page = panel()
        val apps = page.list(R.id.rvContent)
        // Five apps show before the list is expanded, and the more link is expected to bring it to
        // six rows.
        assertEquals(listOf("阅读", "数学", "画板", "词典", "视频"), apps.texts(R.id.tvPackageName))
        page.findViewById<View>(R.id.ll_content_more).performClick()
        waitFor { apps.childCount == 6 }
        assertEquals("收起", page.findViewById<TextView>(R.id.tv_content_more).text.toString())
        assertEquals("开启管控", page.findViewById<TextView>(R.id.school_control_switch_state).text.toString())
        // The class curfew from the server is shown as start-end times, here across midnight.
        assertEquals("22:00-06:00", page.findViewById<TextView>(R.id.tv_control_curfew_time).text.toString())

        val reader = apps.row(R.id.tvPackageName, "阅读")
        assertEquals("已开启", reader.findViewById<TextView>(R.id.tvSwitchState).text.toString())
        // The switch opens the choice popup, and turning control off sets the app's status to 0 on
        // the server.
        reader.findViewById<View>(R.id.ivSwitch).performClick()
        choose("关闭管控")
        // Waits on both the server state and the row text, so the asserts below do not race either
        // update.
        waitFor { serverApp("com.example.reader").get("status").asInt == 0 && apps.row(R.id.tvPackageName, "阅读").findViewById<TextView>(R.id.tvSwitchState).text == "已关闭" }
        assertEquals(0, serverApp("com.example.reader").get("status").asInt)
        assertEquals("已关闭", apps.row(R.id.tvPackageName, "阅读").findViewById<TextView>(R.id.tvSwitchState).text.toString())

        // The record page takes the class id as a Long extra; the change just made is expected as
        // its only entry, naming the teacher, the app and the setting.
        val records = Robolectric.buildActivity(ControlModifyRecordAct::class.java, Intent().putExtra("classId", 301L)).setup().get()
        waitFor { records.list(R.id.rv_record).texts(R.id.tv_content).isNotEmpty() }
        assertEquals(listOf("王老师 关闭了 “阅读” 的 “应用管控”"), records.list(R.id.rv_record).texts(R.id.tv_content))
    }

    @Test
    fun thePanelFollowsChangesWhenItsViewOrPageIsMadeAgain() {
        val page = panel()
        // its view destroyed and made again, as on a return from the back stack
        val fragment = page.supportFragmentManager.fragments.first { it is PackageListControlFragment }
        page.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        page.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val apps = page.list(R.id.rvContent)
        apps.row(R.id.tvPackageName, "阅读").findViewById<View>(R.id.ivSwitch).performClick()
        choose("关闭管控")
        waitFor { apps.row(R.id.tvPackageName, "阅读").findViewById<TextView>(R.id.tvSwitchState).text == "已关闭" }
        assertEquals("已关闭", apps.row(R.id.tvPackageName, "阅读").findViewById<TextView>(R.id.tvSwitchState).text.toString())
        // the page re-created, as on rotation, shows the class's apps again
        val again = Robolectric.buildActivity(ControlV2Activity::class.java, page.intent).setup().recreate().get()
        waitFor { again.list(R.id.rvContent)?.childCount ?: 0 > 0 }
        assertEquals("已关闭", again.list(R.id.rvContent).row(R.id.tvPackageName, "阅读").findViewById<TextView>(R.id.tvSwitchState).text.toString())
    }

    @Test
    fun aTemporaryReliefIsSetAndShown() {
        val page = panel()
        val apps = page.list(R.id.rvContent)
        apps.row(R.id.tvPackageName, "数学").findViewById<View>(R.id.ivSwitch).performClick()
        choose("临时解禁")
        // The relief option opens a dialog whose hours selector is expected to start one step
        // below 1.
        val dialog = ShadowDialog.getLatestDialog()
        val hours = dialog.findViewById<ValueUnitLineSelectView>(R.id.select_hours)
        // a tap right of the middle moves the hours on by one
        val x = hours.width / 2f + 100
        val time = SystemClock.uptimeMillis()
        // Both events share one timestamp and position, which makes a tap with no movement.
        hours.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10f, 0))
        hours.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 10f, 0))
        assertEquals("1", hours.getCenterValue())
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        waitFor { apps.row(R.id.tvPackageName, "数学").findViewById<TextView>(R.id.tvSwitchState).text.startsWith("临时解禁至") }
        val math = serverApp("com.example.math")
        // While the relief holds, the server keeps status 0 and sets disableUntil as an epoch time
        // in milliseconds.
        assertEquals(0, math.get("status").asInt)
        // 1 hour and the first minute
        val left = math.get("disableUntil").asLong - System.currentTimeMillis()
        assertTrue(left in 60 * 60_000L..61 * 60_000L)
        assertTrue(apps.row(R.id.tvPackageName, "数学").findViewById<TextView>(R.id.tvSwitchState).text.startsWith("临时解禁至"))
    }

    @Test
    fun theCurfewTimeIsChanged() {
        val page = panel()
        page.findViewById<View>(R.id.rl_curfews).performClick()
        // The dialog is found by its tag, so the test waits for the fragment manager to add it,
        // then for its view, before touching the pickers.
        waitFor { page.supportFragmentManager.findFragmentByTag("SelectControlTimeDialog") != null }
        val dialog = page.supportFragmentManager.findFragmentByTag("SelectControlTimeDialog") as DialogFragment
        waitFor { dialog.view != null }
        // The end at 07:00 is earlier than the start at 21:00, so it belongs to the next day.
        dialog.requireView().findViewById<TimePicker>(R.id.tp_start).apply { hour = 21; minute = 0 }
        dialog.requireView().findViewById<TimePicker>(R.id.tp_end).apply { hour = 7; minute = 0 }
        dialog.requireView().findViewById<View>(R.id.tv_sure).performClick()
        waitFor { page.findViewById<TextView>(R.id.tv_control_curfew_time).text == "21:00-07:00" }
        assertEquals("21:00-07:00", page.findViewById<TextView>(R.id.tv_control_curfew_time).text.toString())
        // the end past midnight is kept on the next day
        val curfew = classState().getAsJsonObject("classCurfewResponse")
        // Stored as milliseconds from midnight: 21 h is 75,600,000, and 07:00 on the next day is
        // 24 + 7 = 31 h, or 111,600,000.
        assertEquals(21 * 3_600_000L, curfew.get("start").asLong)
        assertEquals(31 * 3_600_000L, curfew.get("end").asLong)
    }

    @Test
    fun searchFindsAStudentByName() {
        val page = panel()
        page.findViewById<View>(R.id.tv_search).performClick()
        val search = startedPage(SearchStudentAct::class.java)
        // Typing filters the class's students by name, and part of a name is enough to match one.
        search.findViewById<EditText>(R.id.etFilter).setText("小明")
        waitFor { search.list(R.id.rvStuList).childCount == 1 }
        assertEquals(listOf("李小明"), search.list(R.id.rvStuList).texts(R.id.tv_student_name))
        // The click starts the student's apps page with user id 2002 as a Serializable Long extra.
        search.list(R.id.rvStuList).getChildAt(0).performClick()
        val next = shadowOf(search).nextStartedActivity
        assertEquals(StudentControlAppsAct::class.java.name, next.component!!.className)
        assertEquals(2002L, next.getSerializableExtra(StudentControlAppsAct.USER_ID))
        // with no class name kept, the student's page opens under the student's name
        StudentInfoCacheUtils.getInstance().className = null
        search.list(R.id.rvStuList).getChildAt(0).performClick()
        val student = startedPage(StudentControlAppsAct::class.java)
        // The title is built from the class name, a separator and the student's name; with the
        // class name null, the class part is left blank.
        assertEquals("  |  李小明", student.findViewById<TextView>(R.id.tv_title).text.toString())
        // A name with no match hides the list and shows the empty view instead.
        search.findViewById<EditText>(R.id.etFilter).setText("无此人")
        waitFor { search.findViewById<View>(R.id.controlFlFindNothing).visibility == View.VISIBLE }
        assertEquals(View.GONE, search.list(R.id.rvStuList).visibility)
    }

    @Test
    fun aStudentsAppsShowAndTheirSchoolControlIsSetAlone() {
        val panel = panel()
        // The arguments are the calling activity, the class id and name, then the student id and
        // name.
        StudentControlAppsAct.open(panel, 301, "三年级一班", 2001, "学生一号")
        val page = startedPage(StudentControlAppsAct::class.java)
        val apps = page.list(R.id.student_control_apps_recycler_view)
        waitFor { apps.childCount == 2 }
        assertEquals(listOf("阅读", "数学"), apps.texts(R.id.tvAppName))
        assertEquals("单独启用", apps.row(R.id.tvAppName, "数学").findViewById<TextView>(R.id.tvForceAll).text.toString())
        assertEquals("22:00-06:00", page.findViewById<TextView>(R.id.tv_curfew_time).text.toString())
        assertEquals("服从班级管理", page.findViewById<TextView>(R.id.school_control_persion).text.toString())
        // Picking this option stores 2 under the student's school_mode override on the server.
        page.findViewById<View>(R.id.fl_school_control).performClick()
        choose("单独解除")
        waitFor { page.findViewById<TextView>(R.id.school_control_persion).text == "单独解除" }
        assertEquals(2, rule.server.state.getAsJsonObject("control").getAsJsonObject("students").getAsJsonObject("2001")
            .getAsJsonObject("overrides").get("school_mode").asInt)

        // the curfew row opens the student's curfews: theirs, then each class's
        page.findViewById<View>(R.id.fl_curfew).performClick()
        val curfew = startedPage(CurfewTimeActivity::class.java)
        // Two rows are expected: the student's effective span first, then the class's, both shown
        // as on.
        waitFor { curfew.list(R.id.rv_list).childCount == 2 }
        assertEquals(listOf("实际管控时段", "三年级一班"), curfew.list(R.id.rv_list).texts(R.id.curfewTimeNameTv))
        assertEquals(listOf("开启", "开启"), curfew.list(R.id.rv_list).texts(R.id.curfewTimeStatusTv))
        // Each row lists its spans as children of curfewTimeContentLayout; the first one is read.
        val span = curfew.list(R.id.rv_list).getChildAt(0).findViewById<ViewGroup>(R.id.curfewTimeContentLayout).getChildAt(0)
        assertEquals("22:00-06:00", span.findViewById<TextView>(R.id.controlTimeDescTv).text.toString())
    }

    @Test
    fun anAppsDetailLeadsToAStudentsOwnStateForIt() {
        val panel = panel()
        // Tapping the row body, not its switch, opens the app's detail page.
        panel.list(R.id.rvContent).row(R.id.tvPackageName, "阅读").performClick()
        val fragment = panel.supportFragmentManager.fragments.first { it is PackageListControlFragment }
        val detail = startedPage(com.zalnerex.launcher.control.v2.ui.AppDetailActivity::class.java)
        // Waits until both lists are filled: two students and one rule.
        waitFor { detail.list(R.id.rv_students).childCount == 2 && detail.list(R.id.rv_rules).childCount == 1 }
        assertEquals("已开启", detail.findViewById<TextView>(R.id.tv_control_status).text.toString())
        assertEquals(listOf("周一至周五"), detail.list(R.id.rv_rules).texts(R.id.tv_date_info))
        detail.list(R.id.rv_students).row(R.id.tv_student_name, "学生一号").performClick()

        val person = startedPage(PersonAppControlDetailAct::class.java)
        waitFor { person.list(R.id.rv_control_rule_list).texts(R.id.tv_forbid_time).isNotEmpty() }
        assertEquals("阅读", person.findViewById<TextView>(R.id.tv_app_name).text.toString())
        assertEquals("应用", person.findViewById<TextView>(R.id.tv_app_type).text.toString())
        assertEquals("服从班级管理", person.findViewById<TextView>(R.id.tv_control_status).text.toString())
        // The student's forbidden spans for the app are joined into one line with the enumeration
        // comma.
        assertEquals(listOf("08:00-12:00、14:00-17:00"), person.list(R.id.rv_control_rule_list).texts(R.id.tv_forbid_time))
        person.findViewById<View>(R.id.tv_control_status).performClick()
        choose("单独启用")
        waitFor { person.findViewById<TextView>(R.id.tv_control_status).text == "单独启用" }
        // Per-app overrides sit under the student keyed by package name; this choice stores 1,
        // while school_mode above took 2.
        assertEquals(1, rule.server.state.getAsJsonObject("control").getAsJsonObject("students").getAsJsonObject("2001")
            .getAsJsonObject("overrides").get("com.example.reader").asInt)

        // the rules' footer opens the app's control times in each of the student's classes
        person.list(R.id.rv_control_rule_list).row(0, "查看管控时段").performClick()
        val times = startedPage(PersonalAppControlTimeActivity::class.java)
        // One row per class the student belongs to, each listing the days and the joined spans.
        waitFor { times.list(R.id.rv_list).childCount == 1 }
        val row = times.list(R.id.rv_list).getChildAt(0)
        assertEquals("三年级一班", row.findViewById<TextView>(R.id.personalAppControlTimeNameTv).text.toString())
        val day = row.findViewById<ViewGroup>(R.id.personalAppControlTimeContentLayout).getChildAt(0)
        assertEquals("周一至周五", day.findViewById<TextView>(R.id.controlTimeDaysTv).text.toString())
        assertEquals("08:00-12:00、14:00-17:00", day.findViewById<TextView>(R.id.controlTimeDescTv).text.toString())
    }

    @Test
    fun theClassStudentListComesFromTheServer() {
        // Uses the view model directly; classId has to be set before loading, and studentData
        // stays null until the answer arrives.
        val model = StudentListViewModel(app).apply { classId = 301 }
        model.loadStudentInfo()
        waitFor { model.studentData.value != null }
        // Names come in the server's order.
        assertEquals(listOf("学生一号", "李小明"), model.studentData.value!!.map { it.name })
    }

    @Test
    fun aTeacherWithoutTheSwitchRightChangesNothing() {
        // Turning off configSwitchEnabled in the class's teacher rights before the panel opens
        // makes a switch tap show a toast and leaves the app's status at 1.
        classState().getAsJsonObject("teacherAuthResponse").addProperty("configSwitchEnabled", false)
        val page = panel()
        page.list(R.id.rvContent).row(R.id.tvPackageName, "阅读").findViewById<View>(R.id.ivSwitch).performClick()
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast())
        assertEquals(1, serverApp("com.example.reader").get("status").asInt)
    }
}
