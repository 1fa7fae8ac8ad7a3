package com.zalnerex.launcher.common.constants

/**
 * The account types and their role names.
 */
object UserType {
    const val STUDENT = 1
    const val TEACHER = 2

    @JvmStatic
    fun role(userType: Int): String = when (userType) {
        STUDENT -> "student"
        TEACHER -> "teacher"
        else -> "unknown"
    }
}
