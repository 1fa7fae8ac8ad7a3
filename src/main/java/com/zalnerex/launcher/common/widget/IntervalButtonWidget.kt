package com.zalnerex.launcher.common.widget

import android.os.CountDownTimer
import android.widget.TextView

/**
 * A "send code" button that counts down before it can be tapped again: its text follows
 * [formatStr] with the seconds left, then goes back to [defaultText].
 */
class IntervalButtonWidget(private val button: TextView, private val defaultText: String, private val seconds: Int = 60) {
    var formatStr = "%s"
    private var timer: CountDownTimer? = null

    init {
        button.text = defaultText
    }

    fun isStart(): Boolean = timer != null

    fun start() {
        timer?.cancel()
        button.isEnabled = false
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                button.text = String.format(formatStr, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                timer = null
                button.text = defaultText
                button.isEnabled = true
            }
        }.start()
    }
}
