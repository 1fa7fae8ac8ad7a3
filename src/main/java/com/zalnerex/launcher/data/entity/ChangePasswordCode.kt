package com.zalnerex.launcher.data.entity

/**
 * The code the server hands out to bind a phone.
 */
class ChangePasswordCode(var code: String = "")
