package com.zalnerex.launcher.user.security.question

/**
 * One security question the user picked and its answer.
 */
class SecurityQuestion(var question: String = "", var answer: String = "")
