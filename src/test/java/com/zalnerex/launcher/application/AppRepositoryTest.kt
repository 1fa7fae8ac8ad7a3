/*
 * Checks the app model against the stub server that ServerRule starts for each test. It covers
 * fetching, storing and diffing the user's app list, and handing installed apps flagged as
 * off-shelf to the system uninstaller. It also covers module permissions, the app config with its
 * blacklist and firewall rosters, theme values, hot-fix patch info, and uploading saved update
 * statuses. Each test reaches the models through ModelFactory. Asynchronous results are awaited
 * with blocking Rx calls, Flow.first or waitFor, so every assertion reads state that is already
 * written.
 */
package com.zalnerex.launcher.application

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.constants.Network
import com.zalnerex.launcher.db.room.entities.ThemeApp
import com.zalnerex.launcher.common.model.ModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theUsersAppListLandsInTheDatabaseAndInApps() = runBlocking {
        // On a fresh database the first request returns both apps as updated, in the server's
        // order, and the !! asserts that the flow emitted a non-null list.
        val updated = ModelFactory.appModel.requestUserAppList(0).first()!!
        assertEquals(listOf("com.example.reader", "com.example.dict"), updated.map { it.packageName })
        // getAppList reads back what the request stored; it is compared as a set because storage
        // order is not part of the rule.
        assertEquals(setOf("com.example.reader", "com.example.dict"), ModelFactory.appModel.getAppList().map { it.packageName }.toSet())
        // The apps state holder is refreshed by the same request, so its value holds the same two
        // apps.
        assertEquals(2, ModelFactory.appModel.apps.value.size)
        // a list of the same apps again changes nothing
        assertEquals(emptyList<String>(), ModelFactory.appModel.requestUserAppList(0).first()!!.map { it.packageName })
    }

    @Test
    fun anOffShelfAppIsUninstalled() {
        // The package is put on the shadow package manager with no launcher page, so it exists on
        // the device but is not among the server's apps.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.old"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.old" }
        })
        // blockingSubscribe waits for the whole Rx chain, so the uninstall start is already
        // recorded when it is read below.
        ModelFactory.appModel.unShelveAppList().blockingSubscribe()
        // nextStartedActivity pops the earliest recorded start, which is expected to be a delete
        // request with a package: URI for the old app.
        val uninstall = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:com.example.old", uninstall.dataString)
    }

    @Test
    fun modulePermissionsParseFromTheServer() {
        // blockingFirst waits for the first emission; the server's answer holds exactly one
        // module, keyed "notes".
        val permissions = ModelFactory.appModel.reqAppModulePermission().blockingFirst()
        assertEquals(listOf("notes"), permissions.map { it.moduleKey })
        // The parsed permissions are also kept per package, so a lookup for the reader returns
        // that same single module along with its name.
        assertEquals("笔记", ModelFactory.appModel.getAppModulePermissions("com.example.reader")!!.single().moduleName)
    }
}

/**
 * Feeds parseAppConfig hand-written JSON, then reads the parsed parts back from the app, version
 * and firewall models.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigAndPatchTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun configAndBlacklistParseForAStudent() {
        // Each test signs in a user before parsing. This one uses userType 1 with the per-user
        // configuration, blacklist and firewall sections; the next uses userType 2 with the school
        // firewall blacklist.
        com.xh.xhcore.common.data.XmData.setUser(com.zalnerex.provider.core.dto.CPVDUser().apply { userId = 1001; userType = 1 })
        // The configurations and applications values are JSON arrays encoded as strings inside the
        // outer JSON, hence the escaped quotes. The blacklist is comma-separated, has an empty
        // entry, and names one package that removedList also names.
        ModelFactory.appModel.parseAppConfig(org.json.JSONObject("""{"version": 7,
            "userAppConfigurationsDTO": {"configurations": "[{\"packageName\":\"com.example.reader\",\"permission\":1}]"},
            "blackListDTO": {"blacklist": "com.bad.a,,com.bad.b", "removedList": "com.bad.b"},
            "userFirewallAppsDTO": {"applications": "[{\"packageName\":\"com.example.reader\",\"network\":1}]"}}"""))
        assertEquals(1, ModelFactory.appModel.getAppConfig("com.example.reader")!!.permission)
        // From "com.bad.a,,com.bad.b" the empty entry yields no package, and com.bad.b is gone
        // because removedList lists it, which leaves only com.bad.a.
        assertEquals(listOf("com.bad.a"), ModelFactory.appModel.getBlackRosterList().map { it.packageName })
        // The top-level version 7 is kept as the app security version, a Long.
        assertEquals(7L, ModelFactory.versionModel.appSecurityVersion)
        // single with a predicate lets other roster rows exist; the reader's row carries network 1
        // from userFirewallAppsDTO.
        assertEquals(1, ModelFactory.firewallModel.getAllFirewallRoster().single { it.packageName == "com.example.reader" }.network)
    }

    @Test
    fun theSchoolFirewallBlacklistParsesForATeacher() {
        com.xh.xhcore.common.data.XmData.setUser(com.zalnerex.provider.core.dto.CPVDUser().apply { userId = 2001; userType = 2 })
        // The roster is filtered to version 8 so that only the rows from this parse are compared,
        // whatever else the roster already holds.
        ModelFactory.appModel.parseAppConfig(org.json.JSONObject("""{"version": 8, "userSchoolFirewallBlacklistDTO": {"firewallBlacklist":
            "[{\"packageName\":\"com.game.a\",\"status\":1},{\"packageName\":\"com.chat.b\",\"status\":0}]"}}"""))
        // status 0 may use any network, any other status none
        assertEquals(mapOf("com.game.a" to Network.FORBIDDEN.ordinal, "com.chat.b" to Network.WIFI_AND_MOBILE.ordinal),
            ModelFactory.firewallModel.getAllFirewallRoster().filter { it.version == 8L }.associate { it.packageName to it.network })
    }

    @Test
    fun themeValuesReachTheKeptApps() = runBlocking {
        // The app list is fetched first so that the reader is a kept app when the theme values
        // arrive.
        ModelFactory.appModel.requestUserAppList(0).first()
        // The assertion below reads the 2 back as displaySize and "#FF0000" as fontColor on the
        // stored reader.
        ModelFactory.appModel.updateAppInfoByThemeApp(listOf(ThemeApp("com.example.reader", 2, null, "#FF0000", "#FFFFFF")))
        val reader = ModelFactory.appModel.getAppList().single { it.packageName == "com.example.reader" }
        assertEquals(2 to "#FF0000", reader.displaySize to reader.fontColor)
    }

    @Test
    fun patchInfoIsMergedAndWritten() = runBlocking {
        // The user's app list is stored before the patch request; the server's first patch answer
        // names only the reader.
        ModelFactory.appModel.requestUserAppList(0).first()
        ModelFactory.appModel.reqPatchInfos().blockingSubscribe()
        // readAllPatchInfos reads back what the request wrote, and the !! asserts that something
        // was written.
        assertEquals(listOf("com.example.reader"), com.zalnerex.platform.hotfix.HotfixPatchInfoManager.readAllPatchInfos()!!.content.map { it.packageName })
        // a later answer for another app is merged with what is kept
        rule.server.state.getAsJsonObject("patches").getAsJsonArray("content").set(0, com.google.gson.JsonParser.parseString(
            """{"packageName": "com.example.dict", "version": 2, "patchUrl": "/files/dict.patch"}"""))
        // The server state was changed in place, so this second answer carries the dict entry
        // instead of the reader's; the set below shows the reader's entry survives the merge.
        ModelFactory.appModel.reqPatchInfos().blockingSubscribe()
        assertEquals(setOf("com.example.reader", "com.example.dict"),
            com.zalnerex.platform.hotfix.HotfixPatchInfoManager.readAllPatchInfos()!!.content.map { it.packageName }.toSet())
    }
}

@RunWith(RobolectricTestRunner::class)
class AppStatusUploadTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun savedUpdateStatusesUploadAndAreMarkedDone() {
        // The row is saved with uploadStatus 1, which getNeedUploadUpdateStatus counts as still to
        // upload, as the next assertion shows.
        ModelFactory.appModel.saveAppUpdateStatus(com.zalnerex.launcher.common.data.entity.AppUpdateStatus().apply {
            taskId = "t1"; packageName = "com.example.math"; versionCode = 5; status = 101; uploadStatus = 1
        })
        assertEquals(1, ModelFactory.appModel.getNeedUploadUpdateStatus().size)
        // The upload runs in the background, so the stored row is polled until its uploadStatus
        // turns 3 rather than checked at once.
        com.zalnerex.launcher.application.util.AppTaskPlugins.notifyUploadAppUpdateResult()
        com.zalnerex.launcher.waitFor { ModelFactory.appModel.getAppUpdateStatus("com.example.math", 5)!!.uploadStatus == 3 }
        // The stub server records each posted task result in taskResults; exactly one arrives, and
        // it carries the saved taskId.
        assertEquals("t1", rule.server.array("taskResults").single().asJsonObject.get("taskId").asString)
        // uploaded: marked done (3), so it is not sent again
        assertEquals(3, ModelFactory.appModel.getAppUpdateStatus("com.example.math", 5)!!.uploadStatus)
        assertEquals(0, ModelFactory.appModel.getNeedUploadUpdateStatus().size)
    }

    @Test
    fun versionInfoComesFromTheServer() {
        // The callback may fire on another thread, so its value passes through a blocking queue.
        // poll waits up to five seconds, and the !! fails the test on a timeout.
        val answer = java.util.concurrent.LinkedBlockingQueue<String>()
        ModelFactory.appModel.reqUpdateInfo("com.example.math", 5, object : com.zaze.utils.ZCallback<String>() {
            override fun onNext(value: String) {
                answer.add(value)
            }
        })
        val info = org.json.JSONObject(answer.poll(5, java.util.concurrent.TimeUnit.SECONDS)!!)
        // The answer is a JSON string whose versionCode is 5, the version asked for.
        assertEquals(5, info.getInt("versionCode"))
    }
}
