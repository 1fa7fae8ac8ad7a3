package com.zalnerex.launcher.component.event

import com.zalnerex.launcher.common.data.entity.AppInfo

/**
 * Posted with the whole app list after theme values were applied to it.
 */
class ThemeAppChangedEvent(val apps: List<AppInfo>)
