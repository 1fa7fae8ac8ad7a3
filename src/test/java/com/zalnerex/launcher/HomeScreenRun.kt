/*
 * Points the launcher.server system property at a fresh StubServer before QiwangHomeActivity is
 * built from a HOME intent, then lets it run before reading texts and drawing the decor view. The
 * finally block stops the server even when setup or output throws.
 */
package com.zalnerex.launcher

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnerex.launcher.qiwang.QiwangHomeActivity
import com.zalnerex.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's run command: starts the replacement server and the launcher under Robolectric,
 * opens the home screen, prints the texts on it and writes target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class HomeScreenRun {
    @Test
    fun run() {
        val server = StubServer().start(0)
        System.setProperty("launcher.server", server.url())
        try {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            val activity = Robolectric.buildActivity(QiwangHomeActivity::class.java, intent).setup().get()
            // lets the app-list sync reach the server and the cards follow
            repeat(20) {
                // Each of the 20 rounds advances the main looper by 100 ms and then sleeps 100 ms
                // of real time, about 2 s of each in all, so work on other threads can finish and
                // post back.
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                Thread.sleep(100)
            }
            val root = activity.window.decorView
            println("Home screen texts:")
            texts(root).forEach { println("  $it") }
            // coerceAtLeast(1) keeps createBitmap from getting a zero size when the decor view has
            // no width or height; for example, a width of 0 becomes 1.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/home.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath}")
        } finally {
            server.stop()
        }
    }

    /**
     * A hidden or gone view drops its whole subtree, and buttons and edit texts count here as
     * TextViews.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
