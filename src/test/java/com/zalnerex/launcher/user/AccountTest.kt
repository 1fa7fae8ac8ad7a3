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

@RunWith(RobolectricTestRunner::class)
class WeChatBindTest {
    @get:Rule
    val rule = ServerRule()

    private fun bind(password: String): com.zalnerex.launcher.user.login.WeChatLoginBindInfoActivity {
        val page = org.robolectric.Robolectric.buildActivity(com.zalnerex.launcher.user.login.WeChatLoginBindInfoActivity::class.java,
            android.content.Intent().putExtra(com.zalnerex.launcher.user.vm.WeChatLoginBindModel.EXTRA_AUTH_CODE, "wx-code-1")).setup().get()
        page.findViewById<android.widget.EditText>(R.id.et_account).setText("stu01")
        page.findViewById<android.widget.EditText>(R.id.et_password).setText(password)
        page.findViewById<android.widget.TextView>(R.id.tv_bind_account).performClick()
        return page
    }

    @Test
    fun theWeChatLoginBindsWithTheAccountsPasswordAndAWrongOneShowsTheError() {
        bind("nope")
        com.zalnerex.launcher.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("账号或密码错误"))
        val page = bind("Stu01-pass")
        com.zalnerex.launcher.waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        val stu = rule.server.array("accounts").map { it.asJsonObject }.single { it.get("account").asString == "stu01" }
        assertEquals("wx-code-1", stu.get("wechatCode").asString)
    }
}
