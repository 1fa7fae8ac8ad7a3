/*
 * Coroutine tests of QiwangModel against the fake server: the device app list is fetched and
 * stored, a heartbeat is posted, a QR code is requested and its status is polled. Each test runs
 * inside runBlocking and takes the first emitted value, except the heartbeat test, which collects
 * the whole flow.
 */
package com.zalnerex.launcher.qiwang

import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.qiwang.data.QiwangModel
import com.zalnerex.launcher.qiwang.qrcode.XyQrcodeResult
import com.zalnerex.launcher.qiwang.qrcode.XyQrcodeState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QiwangModelTest {
    @get:Rule
    val rule = ServerRule()
    private val model = QiwangModel()

    @Test
    fun appListSyncStoresTheServersAppsLocally() = runBlocking {
        val fetched = model.requestDeviceAppList().first()
        // Four apps, counting the launcher's own package, which is stored even though the home
        // screen shows no card for it.
        assertEquals(4, fetched.size)
        val stored = model.loadAllDeviceApps().first()
        assertEquals(setOf("com.example.reader", "com.example.math", "com.example.paint", "com.zalnerex.launcher"),
            stored.map { it.packageName }.toSet())
        assertTrue(rule.server.requests.contains("GET /api/v1/pub/devices/apps"))
    }

    @Test
    fun heartbeatReachesTheServer() = runBlocking {
        // toList shows the flow emits exactly one value, true, and then completes.
        assertEquals(listOf(true), model.uploadCloudBoxStatus().toList())
        assertEquals(1, rule.server.array("heartbeats").size())
    }

    @Test
    fun qrcodeAndItsStatusComeFromTheServer() = runBlocking {
        val (protocol, uuid) = model.requestXyQrcode().first()
        val held = rule.server.array("qrcodes").single().asJsonObject
        assertEquals(held.get("uuid").asString, uuid)
        assertEquals(held.get("protocol").asString, protocol)
        // The stored entry is edited in place, so the next status request sees it: status 3 with
        // code c-42 is expected back as ScannedConfirmed carrying that auth code.
        held.addProperty("status", 3)
        held.addProperty("code", "c-42")
        // The cast fails the test if an Error result comes back.
        val result = model.requestXyQrcodeState(uuid, XyQrcodeState.UnScan).first() as XyQrcodeResult.Success
        assertEquals(XyQrcodeState.ScannedConfirmed, result.state)
        assertEquals("c-42", result.authCode)
    }

    @Test
    fun anUnknownQrcodeIsAnError() = runBlocking {
        // An unknown uuid is returned as an Error result, not thrown as an exception.
        assertTrue(model.requestXyQrcodeState("nope", XyQrcodeState.UnScan).first() is XyQrcodeResult.Error)
    }
}
