package com.zalnerex.launcher.reminder

/**
 * The system-update check's answer: whether an update is due.
 */
class UpdateBean(var update: Boolean = false)
