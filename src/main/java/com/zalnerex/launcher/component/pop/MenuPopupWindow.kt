/*
 * createPopup builds the popup once, and showAtAnchorView shows nothing until it has run. Because
 * width and height are read inside createPopup, they must be set before that call. Each item
 * becomes a row in a scrolling vertical list.
 */
package com.zalnerex.launcher.component.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

/**
 * A popup list of menu items under an anchor view; picking one runs it and closes the popup.
 */
class MenuPopupWindow(
    private val context: Context,
    private val items: List<MenuItemSimple>,
    private val onDismiss: () -> Unit = {}
) {
    class MenuItemSimple(val title: String, val isSelected: Boolean, val action: () -> Unit)

    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var popup: PopupWindow? = null

    fun createPopup() {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The last argument makes the popup focusable, and the background set below lets a touch
        // outside close it.
        val window = PopupWindow(ScrollView(context).apply { addView(list) }, width, height, true)
        items.forEach { item ->
            list.addView(TextView(context).apply {
                text = item.title
                textSize = 16f
                setPadding(32, 24, 32, 24)
                setTextColor(if (item.isSelected) Color.parseColor("#1565C0") else Color.parseColor("#212121"))
                setOnClickListener {
                    // The action runs before dismiss, so onDismiss is called only after the item's
                    // action has finished.
                    item.action()
                    window.dismiss()
                }
            })
        }
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.setOnDismissListener { onDismiss() }
        popup = window
    }

    /**
     * Shows the popup by [anchor]: horizontalPosition 0 left, 1 centre, 2 its left edges aligned;
     * verticalPosition 3 below it; offsets in pixels.
     */
    fun showAtAnchorView(anchor: View, horizontalPosition: Int, verticalPosition: Int, xOff: Int, yOff: Int) {
        val window = popup ?: return
        val gravity = when (horizontalPosition) {
            // Only 1 centres the popup; 0, 2 and any other value align it to the start.
            1 -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.START
        }
        // Any value other than 3 raises the popup by the anchor's height, so its top lines up with
        // the anchor's top. With an anchor 48 px high and yOff 10, y becomes -38.
        val y = if (verticalPosition == 3) yOff else yOff - anchor.height
        window.showAsDropDown(anchor, xOff, y, gravity)
    }
}
