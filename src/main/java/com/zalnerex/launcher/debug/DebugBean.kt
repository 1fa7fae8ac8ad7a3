package com.zalnerex.launcher.debug

import android.view.View

/**
 * A button of the debug screens: its name, what a tap does, and the group it is shown in.
 */
class DebugBean(val name: String, val action: (View) -> Unit) {
    var type: Int = 0
}
