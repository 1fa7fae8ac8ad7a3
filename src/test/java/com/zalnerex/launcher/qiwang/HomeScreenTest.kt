package com.zalnerex.launcher.qiwang

import android.content.Intent
import android.widget.TextView
import com.zalnerex.launcher.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun homeShowsItsVersion() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val activity = Robolectric.buildActivity(QiwangHomeActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val version = activity.findViewById<TextView>(R.id.cloudBoxAppVersionTv)
        assertEquals("版本号: v3.97.20.20230802qw.C", version.text.toString())
    }
}
