package com.zalnerex.launcher.common.event

/**
 * Posted on the EventBus once the user is logged out.
 */
class LogoutEvent
