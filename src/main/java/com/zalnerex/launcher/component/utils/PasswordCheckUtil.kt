package com.zalnerex.launcher.component.utils

/**
 * Password strength rules.
 */
object PasswordCheckUtil {
    /**
     * At least three of: upper-case letters, lower-case letters, digits, symbols.
     */
    @JvmStatic
    fun validateSimple(password: String): Boolean {
        val kinds = listOf(
            password.any { it.isUpperCase() },
            password.any { it.isLowerCase() },
            password.any { it.isDigit() },
            password.any { !it.isLetterOrDigit() }
        )
        return kinds.count { it } >= 3
    }
}
