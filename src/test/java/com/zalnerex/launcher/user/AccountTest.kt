package com.zalnerex.launcher.user

import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.LoginRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val rule = ServerRule()

    private val accounts get() = ModelFactory.accountModel

    @Test
    fun aSeededAccountLogsInRefreshesItsTokenAndLogsOut() {
        val account = accounts.userLogin(LoginRequest.passwordLogin("stu01", "Stu01-pass")).blockingFirst()
        assertEquals(2001L, account.userId)
        assertTrue(SessionData.isLogin())
        assertEquals(2001L, SessionData.getUserId())
        assertEquals("stu01", SessionData.getAccountName())
        val renewed = accounts.refreshToken(account.refreshToken!!).blockingFirst()
        assertNotEquals(account.accessToken, renewed.accessToken)
        accounts.userLogout().blockingSubscribe()
        com.zalnerex.launcher.waitFor { !SessionData.isLogin() }
        assertFalse(SessionData.isLogin())
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        val error = runCatching { accounts.userLogin(LoginRequest.passwordLogin("stu01", "nope")).blockingFirst() }.exceptionOrNull()
        assertEquals("账号或密码错误", (error?.cause as ResponseException).response.msg)
    }

    @Test
    fun anActivationCodeIsRefused() {
        val answer = runCatching { accounts.activeDevice("ABCD-1234").blockingFirst() }
        assertTrue(answer.isFailure || answer.getOrNull() == false)
    }
}
