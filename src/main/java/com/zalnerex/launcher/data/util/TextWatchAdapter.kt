package com.zalnerex.launcher.data.util

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that only hears the text after each change, through [afterChanged] or an override.
 */
open class TextWatchAdapter(private val afterChanged: (Editable?) -> Unit = {}) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = afterChanged(s)
}
