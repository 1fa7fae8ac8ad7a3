/*
 * Tests how app storage is scanned and cleared. appFile places a file where the app's clear rules
 * point, and the scan service sums sizes into AppStorageCache. The storage and detail pages show
 * those sums and delete the files once the confirm dialog is accepted. The storage page only
 * starts the scan service, so the test runs that service from the captured intent.
 * ClearConfigLoader turns a text of rule lines into absolute paths for one package.
 */
package com.zalnerex.launcher.application.storage

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.detail.AppDetailActivity
import com.zalnerex.launcher.application.util.AppStorageCache
import com.zalnerex.launcher.application.util.ClearConfigLoader
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.installPackage
import com.zalnerex.launcher.waitFor
import com.zaze.utils.FileUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * A file of [size] bytes in the app's external data directory, which its clear rules name.
 */
fun appFile(pkg: String, size: Int) = File(FileUtil.getSDCardRoot() + "/Android/data/$pkg/cache.bin").apply {
    // mkdirs creates Android/data/<pkg> under the shadow SD card root so that writeBytes can
    // create the file; the bytes are zeros, and only their count matters.
    parentFile!!.mkdirs()
    writeBytes(ByteArray(size))
}

/**
 * Presses OK on the confirm dialog on show.
 */
fun confirm() {
    // The dialog shows only after the click is handled, so it is awaited before its positive
    // button is pressed.
    waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun theScanSumsClearablePathsAndTheScreenClearsThem() = runBlocking {
        // The reader is both installed and stored from the server's list, which gives the page an
        // app to show.
        installPackage("com.example.reader", 3)
        ModelFactory.appModel.requestUserAppList(0).first()
        // These 5000 bytes are what the scan later reports as both the used and the clearable
        // space for the reader.
        val file = appFile("com.example.reader", 5000)
        // the app's own start binds its log service; only what the page starts counts
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices()
        val page = Robolectric.buildActivity(AppStorageActivity::class.java).setup().get()
        // nothing scanned yet: the page starts the scan
        waitFor { shadowOf(page).peekNextStartedService() != null }
        // nextStartedService pops the recorded start so that its intent can drive the service by
        // hand.
        val scan = shadowOf(page).nextStartedService
        assertEquals(AppStorageService::class.java.name, scan.component!!.className)
        // the platform's shared directory is missing, as on a new device
        File(FilePath.BASE_PATH).deleteRecursively()
        // create followed by startCommand with flags 0 and start id 1 runs the scan the way the
        // system would start it.
        Robolectric.buildService(AppStorageService::class.java, scan).create().startCommand(0, 1)
        // Results are polled from AppStorageCache; enableCleanSpace reaches 5000 once the file was
        // found through the clear rules.
        waitFor { AppStorageCache.getAppStorage("com.example.reader").enableCleanSpace == 5000L }
        assertEquals(5000L, AppStorageCache.getAppStorage("com.example.reader").usedSpace)
        // the scan's StorageEvent reloads the screen: the bar and the app with its sizes
        val list = page.findViewById<RecyclerView>(R.id.appStorageListView)
        // The row and the enabled clear-all button both appear only after the reload, so both are
        // awaited.
        waitFor { list.childCount == 1 && page.findViewById<TextView>(R.id.appStorageClearAll).isEnabled }
        assertTrue(page.findViewById<TextView>(R.id.appStorageDescribe).text.startsWith("已使用"))
        assertEquals("阅读", list.getChildAt(0).findViewById<TextView>(R.id.appStorageItemName).text.toString())
        page.findViewById<TextView>(R.id.appStorageClearAll).performClick()
        confirm()
        // Clearing deletes the file and then sets the cached used space to 0, so both are awaited.
        waitFor { !file.exists() && AppStorageCache.getAppStorage("com.example.reader").usedSpace == 0L }
        assertFalse(file.exists())
        assertEquals(0L, AppStorageCache.getAppStorage("com.example.reader").usedSpace)
        // a clear rule names the platform's own folder whole in no form
        val rules = "/sdcard/zalnerex\n/sdcard/zalnerex/\n/sdcard/zalnerex/*\n/sdcard/zalnerex/cache\n"
        assertEquals(setOf(FileUtil.getSDCardRoot() + "/zalnerex/cache"),
            ClearConfigLoader.load(rules.byteInputStream(), "com.example.reader", 0))
    }
}

/**
 * Alone in its class: the app-storage cache lives as long as the process.
 */
@RunWith(RobolectricTestRunner::class)
class AppDetailTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun theDetailPageShowsOneAppAndClearsIt() {
        installPackage("com.example.math", 5)
        val file = appFile("com.example.math", 3000)
        // The sizes are written straight into the cache, so the detail page needs no scan.
        AppStorageCache.saveAppStorage(AppStorageCache.getAppStorage("com.example.math").apply { usedSpace = 3000; enableCleanSpace = 3000 })
        val page = Robolectric.buildActivity(AppDetailActivity::class.java,
            Intent().putExtra(AppDetailActivity.PACKAGE_NAME, "com.example.math")).setup().get()
        val clear = page.findViewById<TextView>(R.id.appDetailClearBtn)
        // The clear button becomes enabled once the page has loaded the cached sizes.
        waitFor { clear.isEnabled }
        // The name view shows the package name for this app, which was installed without a label.
        assertEquals("com.example.math", page.findViewById<TextView>(R.id.appDetailName).text.toString())
        clear.performClick()
        confirm()
        waitFor { !file.exists() }
        assertFalse(file.exists())
        // After clearing, the clear-space text is expected to start with "0".
        waitFor { page.findViewById<TextView>(R.id.appDetailClearSpace).text.startsWith("0") }
        assertTrue(page.findViewById<TextView>(R.id.appDetailClearSpace).text.startsWith("0"))
    }
}
