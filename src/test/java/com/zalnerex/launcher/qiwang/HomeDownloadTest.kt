package com.zalnerex.launcher.qiwang

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.waitFor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class HomeDownloadTest {
    @get:Rule
    val rule = ServerRule()


    private fun openHome(): QiwangHomeActivity =
        Robolectric.buildActivity(QiwangHomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
            .setup().get()

    @Test
    fun aTapOnAMissingAppQueuesItsDownload() {
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.cloudBoxAppRecyclerView)
        waitFor { list.childCount >= 3 }
        list.getChildAt(2).performClick()
        waitFor { rule.server.requests.contains("GET /files/paint.apk") }
        assertTrue(rule.server.requests.contains("GET /files/paint.apk"))
    }
}
