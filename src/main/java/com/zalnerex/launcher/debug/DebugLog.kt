package com.zalnerex.launcher.debug

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.zalnerex.launcher.component.MyLog

/**
 * The app's log as it is written, shown in a text view (the newest line last).
 */
class DebugLog {
    private val main = Handler(Looper.getMainLooper())
    private var view: TextView? = null

    fun bind(textView: TextView) {
        view = textView
        MyLog.printer = { line -> main.post { view?.append(line + "\n") } }
    }

    fun clear() {
        view?.text = ""
    }

    fun unBind() {
        MyLog.printer = null
        view = null
    }
}
