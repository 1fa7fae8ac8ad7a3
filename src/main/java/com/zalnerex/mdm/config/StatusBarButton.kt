package com.zalnerex.mdm.config

/**
 * The status bar's quick buttons and whether each is allowed; a rule may change one.
 */
object StatusBarButton {
    private val buttons = linkedMapOf(
        "wifi" to true, "bluetooth" to false, "hotspot" to false, "airplane" to false,
        "location" to true, "screen_mirroring" to false, "rotation" to true, "flashlight" to true
    )

    @Synchronized
    fun getStatusBarButton(): Map<String, Boolean> = HashMap(buttons)

    @Synchronized
    fun put(key: String, allowed: Boolean) {
        buttons[key] = allowed
    }
}
