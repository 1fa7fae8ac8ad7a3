/*
 * Lists DebugBean buttons in debug_item rows, each showing the bean's name. A click listener, set
 * once at construction, calls the tapped bean's action with the clicked view.
 */
package com.zalnerex.launcher.debug

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.R
import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter

/**
 * The debug buttons; a tap runs the button's action.
 */
class DebugAdapter(context: Context, data: List<DebugBean>?) : BaseRecyclerAdapter<DebugBean, DebugAdapter.Holder>(context, data) {
    init {
        setOnItemClickListener { view, bean, _ -> bean.action(view) }
    }

    override fun getViewLayoutId() = R.layout.debug_item

    override fun createViewHolder(convertView: View) = Holder(convertView)

    override fun onBindView(holder: Holder, value: DebugBean, position: Int) {
        holder.name.text = value.name
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so onBindView only has to set the text.
         */
        val name: TextView = view.findViewById(R.id.debugItemName)
    }
}
