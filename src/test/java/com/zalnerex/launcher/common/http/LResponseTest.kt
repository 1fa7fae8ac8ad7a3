/*
 * Checks how LResponse judges an HTTP answer and takes the server's code and message from a JSON
 * error body, falling back to the HTTP status, and which passwords LoginUtil.checkPwdFormat
 * accepts.
 */
package com.zalnerex.launcher.common.http

import com.zalnerex.launcher.user.LoginUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LResponseTest {
    @Test
    fun aFailedAnswerCarriesTheServersCodeAndMessage() {
        assertTrue(LResponse(200, "{}").isSuccessful())
        val refused = LResponse(400, """{"code":40001,"msg":"账号不存在"}""")
        assertFalse(refused.isSuccessful())
        assertEquals(40001, refused.code)
        assertEquals("账号不存在", refused.msg)
        // a body that is not JSON keeps the HTTP status
        val broken = LResponse(502, "<html>")
        assertEquals(502, broken.code)
        assertEquals("HTTP 502", broken.msg)
    }

    @Test
    fun passwordsNeedEightToFourteenCharactersOfThreeKinds() {
        // Per these asserts, eight characters with upper case, lower case and a digit pass, while
        // only two kinds, six or fifteen characters, a leading space or Chinese characters fail.
        assertTrue(LoginUtil.checkPwdFormat("Abc12345", false))
        assertFalse(LoginUtil.checkPwdFormat("abc12345", false))
        assertFalse(LoginUtil.checkPwdFormat("Ab1234", false))
        assertFalse(LoginUtil.checkPwdFormat("Abc123456789012", false))
        assertFalse(LoginUtil.checkPwdFormat(" Abc12345", false))
        assertFalse(LoginUtil.checkPwdFormat("Abc1234密码", false))
    }
}
