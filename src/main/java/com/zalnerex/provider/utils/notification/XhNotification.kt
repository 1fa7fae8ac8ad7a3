package com.zalnerex.provider.utils.notification

import android.content.Intent

/**
 * A notification another of the platform's apps asks the launcher to show; intentType 0 starts
 * the intent as an activity, 1 sends it as a broadcast.
 */
class XhNotification(
    var id: Int = 0,
    var packageName: String? = null,
    var title: String? = null,
    var content: String? = null,
    var iconUrl: String? = null,
    var time: Long = System.currentTimeMillis(),
    var intent: Intent? = null,
    var intentType: Int = 0
)
