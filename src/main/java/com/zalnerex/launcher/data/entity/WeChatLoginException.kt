package com.zalnerex.launcher.data.entity

import com.zalnerex.launcher.common.http.LResponse

/**
 * A WeChat login whose WeChat user is bound to no account yet.
 */
class WeChatLoginException(val response: LResponse) : Exception("微信账号未绑定")
