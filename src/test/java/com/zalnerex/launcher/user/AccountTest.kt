/*
 * Robolectric tests of the account model, AccountRepository and the WeChat bind page against the
 * ServerRule fake server and its seeded accounts. AccountTest logs in with a password, refreshes
 * the token and logs out, checks the server's message for a wrong password, binds and unbinds a
 * phone with a bind code, asks for a register url, locks the account to this device and tries an
 * activation code. WeChatBindTest drives WeChatLoginBindInfoActivity with an auth code extra,
 * binding it once to an existing account by password and once to a phone with an SMS code. Server
 * state is read back through rule.server to confirm each change.
 */
package com.zalnerex.launcher.user

import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.LoginRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
        // blockingFirst turns the Rx stream into a plain call; the login also fills SessionData,
        // which is read back below.
        val account = accounts.userLogin(LoginRequest.passwordLogin("stu01", "Stu01-pass")).blockingFirst()
        assertEquals(2001L, account.userId)
        assertTrue(SessionData.isLogin())
        assertEquals(2001L, SessionData.getUserId())
        assertEquals("stu01", SessionData.getAccountName())
        // the signed-in user's own login request carries their ids, another's none
        val again = LoginRequest.passwordLogin("stu01", "Stu01-pass")
        // 2001 and 11 are the seeded account's user and school ids; -1 on the next line is the
        // userId given for an account that is not signed in.
        assertEquals(2001 to 11, again.userId to again.schoolId)
        assertEquals(-1, LoginRequest.passwordLogin("stu02", "x").userId)
        // The refresh token from the login answer is exchanged for a new access token.
        val renewed = accounts.refreshToken(account.refreshToken!!).blockingFirst()
        assertNotEquals(account.accessToken, renewed.accessToken)
        accounts.userLogout().blockingSubscribe()
        // The session is cleared after blockingSubscribe returns, hence the wait.
        com.zalnerex.launcher.waitFor { !SessionData.isLogin() }
        assertFalse(SessionData.isLogin())
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        val error = runCatching { accounts.userLogin(LoginRequest.passwordLogin("stu01", "nope")).blockingFirst() }.exceptionOrNull()
        // The server's message arrives wrapped: the thrown error's cause is the ResponseException
        // that holds the response.
        assertEquals("账号或密码错误", (error?.cause as ResponseException).response.msg)
    }

    @Test
    fun aPhoneIsBoundWithTheBindCodeThenUnboundAndTheLockKeepsItsDevice() {
        accounts.userLogin(LoginRequest.passwordLogin("stu01", "Stu01-pass")).blockingFirst()
        val repository = com.zalnerex.launcher.user.data.AccountRepository()
        // The live JSON object for stu01 in the server's state, held so later changes to it can be
        // checked.
        val stu = rule.server.array("accounts").map { it.asJsonObject }.single { it.get("account").asString == "stu01" }
        // A bind code is given only for the account's right password.
        assertTrue(runCatching { accounts.getPhoneBindCode("nope").blockingFirst() }.isFailure)
        val code = accounts.getPhoneBindCode("Stu01-pass").blockingFirst()
        // The x prefix makes the code wrong, so the first bind fails; the same request succeeds
        // once the code is set back.
        val bind = com.zalnerex.launcher.data.entity.AccountBindRequest(2, "13900000009", "x$code")
        assertTrue(runCatching { repository.bindAccountInfo(bind).blockingFirst() }.isFailure)
        bind.code = code
        assertEquals("13900000009", repository.bindAccountInfo(bind).blockingFirst().phone)
        // Unbinding also needs the password; afterwards the seeded account has no phone field.
        assertTrue(accounts.unBindAccountInfo("Stu01-pass", 2).blockingFirst())
        assertFalse(stu.has("phone"))
        // The register url is expected to start with the fake server's base url.
        assertTrue(runBlocking { repository.reqRegisterUrl("dev-1", null).first() }.startsWith(rule.server.url()))
        repository.changeAccountLockStatus(true).blockingFirst()
        // After locking, the locked device reported is this device's deviceId_2.
        assertEquals(com.zalnerex.launcher.common.base.BaseApplication.instance.deviceId_2, repository.getAccountLockedDevice().blockingFirst())
    }

    @Test
    fun anActivationCodeIsRefused() {
        val answer = runCatching { accounts.activeDevice("ABCD-1234").blockingFirst() }
        // Either a failure or a false answer counts as refused.
        assertTrue(answer.isFailure || answer.getOrNull() == false)
    }
}

@RunWith(RobolectricTestRunner::class)
class WeChatBindTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Each call builds a new page, with the auth code passed as an intent extra.
     */
    private fun page(authCode: String) = org.robolectric.Robolectric.buildActivity(com.zalnerex.launcher.user.login.WeChatLoginBindInfoActivity::class.java,
        android.content.Intent().putExtra(com.zalnerex.launcher.user.vm.WeChatLoginBindModel.EXTRA_AUTH_CODE, authCode)).setup().get()

    /**
     * Fills in the account and password fields and taps bind, returning the page so the caller can
     * wait for it to finish.
     */
    private fun bind(password: String) = page("wx-code-1").apply {
        findViewById<android.widget.EditText>(R.id.et_account).setText("stu01")
        findViewById<android.widget.EditText>(R.id.et_password).setText(password)
        findViewById<android.widget.TextView>(R.id.tv_bind_account).performClick()
    }

    @Test
    fun theWeChatLoginBindsWithTheAccountsPasswordAndAWrongOneShowsTheError() {
        // The wrong password shows the server's message in a toast.
        bind("nope")
        com.zalnerex.launcher.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("账号或密码错误"))
        // A new page with the right password binds and finishes; the stored account then holds the
        // auth code.
        val page = bind("Stu01-pass")
        com.zalnerex.launcher.waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        val stu = rule.server.array("accounts").map { it.asJsonObject }.single { it.get("account").asString == "stu01" }
        assertEquals("wx-code-1", stu.get("wechatCode").asString)
    }

    @Test
    fun aPhoneAndItsSmsCodeBindTheWeChatWhichThenLogsIn() {
        val weChat = com.zalnerex.launcher.user.data.AccountRepository()
        // Before binding, a login with this code returns an empty Optional.
        assertFalse(weChat.weChatLogin("wx-code-2").blockingFirst().isPresent)
        val page = page("wx-code-2")
        page.findViewById<android.widget.TextView>(R.id.tv_change_phone).performClick()
        page.findViewById<android.widget.EditText>(R.id.et_mobile).setText("13800000003")
        val codeButton = page.findViewById<android.widget.TextView>(R.id.tv_login_mobile_code)
        codeButton.performClick()
        // Waits for the resend countdown to appear on the button, which happens once the code
        // request has been made.
        com.zalnerex.launcher.waitFor { codeButton.text.contains("秒后重新发送") }
        // The code the fake server issued for this phone, read from its state.
        val sent = rule.server.state.getAsJsonObject("smsCodes").get("13800000003").asString
        val code = page.findViewById<android.widget.EditText>(R.id.et_mobile_code)
        // Chooses a code that always differs from the one sent: if the server sent 000000 the test
        // types 111111, otherwise 000000, so the first bind fails with the wrong-code toast.
        code.setText(if (sent == "000000") "111111" else "000000")
        page.findViewById<android.widget.TextView>(R.id.tv_bind_phone).performClick()
        com.zalnerex.launcher.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("验证码错误"))
        code.setText(sent)
        page.findViewById<android.widget.TextView>(R.id.tv_bind_phone).performClick()
        com.zalnerex.launcher.waitFor { page.isFinishing }
        // After binding, a login with wx-code-2 is expected to find user 3001, the user behind
        // that phone.
        assertEquals(3001L, weChat.weChatLogin("wx-code-2").blockingFirst().get().userId)
    }
}
