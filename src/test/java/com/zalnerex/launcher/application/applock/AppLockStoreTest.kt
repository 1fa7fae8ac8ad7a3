/*
 * Checks the app-lock model's storage. The PIN is kept per signed-in user, and a freshly built
 * model reads back the locked packages, so they come from storage rather than from one instance's
 * memory.
 */
package com.zalnerex.launcher.application.applock

import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.application.applock.locklist.AppLockModelImpl
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLockStoreTest {
    /**
     * Switching the user in XmData is enough to make the same model instance see another user's
     * PIN, as the steps below show.
     */
    private fun signIn(userId: Long) = XmData.setUser(CPVDUser().apply { this.userId = userId; accessToken = "t$userId" })

    @Test
    fun aPinIsSetVerifiedAndClearedPerUser() {
        signIn(1001)
        val model = ModelFactory.appLockModel
        assertFalse(model.isHadAppLock())
        model.settingAppLockPassword("1234")
        assertTrue(model.verifyAppLockPassword("1234"))
        assertFalse(model.verifyAppLockPassword("4321"))
        // another user has no PIN
        signIn(1002)
        // The model is the same instance, yet user 1002 has no PIN, so the lookup follows whoever
        // is signed in at call time.
        assertFalse(model.isHadAppLock())
        signIn(1001)
        model.clearAppLockPassword()
        assertFalse(model.isHadAppLock())
    }

    @Test
    fun aLockedAppStaysLockedAfterTheModelRestarts() {
        signIn(2001)
        ModelFactory.appLockModel.settingAppLockPassword("1234")
        ModelFactory.appLockModel.addAppLockList("com.example.math")
        // A new AppLockModelImpl already sees the added package, so addAppLockList writes through
        // to storage.
        assertEquals(setOf("com.example.math"), AppLockModelImpl().readAppLockList())
        ModelFactory.appLockModel.removeAppLockList("com.example.math")
        assertEquals(emptySet<String>(), AppLockModelImpl().readAppLockList())
    }
}
