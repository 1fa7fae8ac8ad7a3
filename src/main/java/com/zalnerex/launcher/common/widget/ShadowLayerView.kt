package com.zalnerex.launcher.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An image raised from the page by a shadow.
 */
class ShadowLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    init {
        elevation = 4 * resources.displayMetrics.density
    }
}
