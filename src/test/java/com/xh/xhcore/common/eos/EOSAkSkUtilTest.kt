/*
 * Checks under Robolectric, with the server from ServerRule, that EOSAkSkUtil fetches credentials
 * for the current user with one GET to the certificate path and reuses them on a second call. It
 * also checks that they are stored in a file named after the user id, and that they are fetched
 * again once the in-memory copy is cleared and the file is truncated.
 */
package com.xh.xhcore.common.eos

import android.os.Environment
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.waitFor
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EOSAkSkUtilTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Turns the callback into a return value: success gives ak, sk and token, while failure gives
     * two nulls with msg last, so a failed fetch breaks the test at the !! on ak.
     */
    private fun fetch(): Triple<String?, String?, String?> {
        var got: Triple<String?, String?, String?>? = null
        EOSAkSkUtil.getAkSk(object : OnEOSAkSkCallback {
            override fun success(ak: String?, sk: String?, token: String?) {
                got = Triple(ak, sk, token)
            }

            override fun failed(code: Int, msg: String?) {
                got = Triple(null, null, msg)
            }
        })
        waitFor { got != null }
        return got!!
    }

    @Test
    fun credentialsAreFetchedOnceCachedAndReused() {
        XmData.setUser(CPVDUser().apply { userId = 2001; accessToken = "token-stu01" })
        val first = fetch()
        assertTrue(first.first!!.startsWith("ak-"))
        assertEquals(first, fetch())
        assertEquals(1, rule.server.requests.count { it == "GET /XHFileServer/sts/certificate" })
        // kept in the app's own files, not on shared storage
        val app = RuntimeEnvironment.getApplication()
        assertFalse(File(Environment.getExternalStorageDirectory(), "2001.eosaksk").exists())
        assertTrue(File(app.filesDir, "2001.eosaksk").readText().contains(first.second!!))
        // once the memory copy is collected, a cache file cut short is fetched again
        EOSAkSkUtil::class.java.getDeclaredField("weakReference").apply { isAccessible = true }.set(EOSAkSkUtil, null)
        // JSON cut off inside the ak value cannot be read back, so the next fetch must go to the
        // server and the request count rises to 2.
        File(app.filesDir, "2001.eosaksk").writeText("{\"KEY_AK\":\"ak-")
        assertTrue(fetch().first!!.startsWith("ak-"))
        assertEquals(2, rule.server.requests.count { it == "GET /XHFileServer/sts/certificate" })
    }
}
