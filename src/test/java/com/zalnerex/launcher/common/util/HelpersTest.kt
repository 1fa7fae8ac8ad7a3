/*
 * Runs under Robolectric to check three helpers. TopFragmentTimer times a fragment between resume
 * and pause and keeps a total per control mode. SystemUtil.getBatteryStatus reads either a battery
 * intent or the BatteryManager service with its sticky broadcast. AppThemeDTOConvert turns a theme
 * list into a database column and back.
 */
package com.zalnerex.launcher.common.util

import android.content.Intent
import android.os.BatteryManager
import com.zalnerex.launcher.common.convert.AppThemeDTOConvert
import com.zalnerex.launcher.common.data.entity.AppThemeDTO
import com.zalnerex.launcher.component.utils.TopFragmentTimer
import com.zalnerex.launcher.db.room.entities.ControlMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun aFragmentsUsageIsTimedAndKeptPerMode() {
        val mode = ControlMode(7)
        com.zalnerex.launcher.common.model.ModelFactory.controlModel.selectedStudentControlMode(mode)
        TopFragmentTimer.recordOnResume("daily")
        Thread.sleep(30)
        TopFragmentTimer.recordOnPause(mode, "daily")
        // Sleeping 30 ms between resume and pause gives a lower bound for both the fragment's
        // total and the mode's share.
        assertTrue(TopFragmentTimer.getTotalUsedTimeMillis("daily") >= 30)
        assertTrue(TopFragmentTimer.getModeTotalUsedTimeMillis(mode, "daily") >= 30)
        // the none mode counts nothing
        assertEquals(0L, TopFragmentTimer.getModeTotalUsedTimeMillis(ControlMode(0), "daily"))
    }

    @Test
    fun theBatteryAndTheThemeColumnReadAsTheirCodeSays() {
        val charging = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
            .putExtra(BatteryManager.EXTRA_SCALE, 60).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        // Level 30 out of scale 60 is 50 percent, and the charging status makes the flag true.
        assertEquals(BatteryStatus(50, true), SystemUtil.getBatteryStatus(charging))
        // unplugged while drawing current is not charging
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BatteryManager::class.java)).apply {
            setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
            setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500)
        }
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        // Capacity 80 comes from the BatteryManager property, and with EXTRA_PLUGGED 0 and a
        // negative current the status is expected not to be charging.
        assertEquals(BatteryStatus(80, false), SystemUtil.getBatteryStatus(app))
        val convert = AppThemeDTOConvert()
        val column = convert.convertToDatabaseValue(listOf(AppThemeDTO("com.example.reader", 2, fontColor = "#FF0000")))
        assertEquals("#FF0000", convert.convertToEntityProperty(column).single().fontColor)
        // A null list is stored as an empty JSON array, not as null.
        assertEquals("[]", convert.convertToDatabaseValue(null))
    }
}
