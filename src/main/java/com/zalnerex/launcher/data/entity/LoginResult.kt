package com.zalnerex.launcher.data.entity

import com.zalnerex.launcher.common.http.LResponse

/**
 * A login's answer with what was sent for it.
 */
class LoginResult(val accountName: String, val password: String, val loginType: Int, val response: LResponse)
