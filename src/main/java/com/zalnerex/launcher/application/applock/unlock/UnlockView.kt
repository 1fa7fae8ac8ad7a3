/*
 * Builds the PIN entry in code as a vertical column of hint, numeric password field, error line
 * and forgot-password link, and passes the field's edits to one OnInputListener. Each non-empty
 * change goes to onStartInput, and when the field holds PASSWORD_LENGTH digits the same text also
 * goes to onFinishInput; clearPassword empties the field for a new try.
 */
package com.zalnerex.launcher.application.applock.unlock

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnerex.launcher.data.util.TextWatchAdapter

/**
 * The PIN entry: a hint, a field that takes [PASSWORD_LENGTH] digits, an error line and the
 * "forgot password" link. A full entry is handed to the input listener.
 */
class UnlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnInputListener {
        fun onStartInput(now: String)
        fun onFinishInput(password: String)
    }

    private val hint = TextView(context).apply { textSize = 18f; setTextColor(Color.parseColor("#212121")) }
    private val input = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The length filter stops input at PASSWORD_LENGTH characters, so the text can never grow
        // past the length that completes an entry.
        filters = arrayOf(InputFilter.LengthFilter(PASSWORD_LENGTH))
        gravity = Gravity.CENTER
        minEms = PASSWORD_LENGTH
    }
    private val error = TextView(context).apply { setTextColor(Color.parseColor("#D32F2F")) }
    private val forget = TextView(context).apply { text = "忘记密码?"; setTextColor(Color.parseColor("#1565C0")); setPadding(0, 24, 0, 0) }
    /**
     * Null until setPasswordInputListener is called; edits made before that reach no one.
     */
    private var listener: OnInputListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        listOf(hint, input, error, forget).forEach(::addView)
        input.addTextChangedListener(TextWatchAdapter {
            val now = it?.toString().orEmpty()
            // An empty field, as after clearPassword, reaches neither listener method.
            if (now.isEmpty()) return@TextWatchAdapter
            listener?.onStartInput(now)
            // With PASSWORD_LENGTH 4, typing the fourth digit calls onStartInput and then
            // onFinishInput with the same four digits; deleting one back to three calls only
            // onStartInput.
            if (now.length == PASSWORD_LENGTH) listener?.onFinishInput(now)
        })
    }

    fun setPasswordInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    fun setOnForgetPasswordClickListener(listener: OnClickListener) = forget.setOnClickListener(listener)

    fun clearPassword() = input.setText("")

    fun setHintText(text: String?) {
        hint.text = text
    }

    fun setErrorText(text: String?) {
        error.text = text
    }

    fun showForgetPassword() {
        forget.visibility = View.VISIBLE
    }

    fun hideForgetPassword() {
        forget.visibility = View.GONE
    }

    companion object {
        const val PASSWORD_LENGTH = 4
    }
}
