package com.zalnerex.launcher.common.event

/**
 * Posted when a logout starts.
 */
class PrepareLogoutEvent
