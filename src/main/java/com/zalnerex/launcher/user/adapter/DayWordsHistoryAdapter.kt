/*
 * Binds DayWords into day_words_history_item rows and passes favourite taps to onFavorite, which
 * decides what changes. Apart from that, the adapter only appends pages through loadMoreList.
 */
package com.zalnerex.launcher.user.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.common.data.entity.DayWords
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.user.R

/**
 * The daily-words history rows: day, text and author, and the favourite toggle.
 */
class DayWordsHistoryAdapter(
    context: Context,
    data: List<DayWords>,
    private val onFavorite: (DayWords, Int) -> Unit
) : BaseRecyclerAdapter<DayWords, DayWordsHistoryAdapter.Holder>(context, data) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.dayWordsDateTv)
        val content: TextView = view.findViewById(R.id.dayWordsContentTv)
        val favorite: TextView = view.findViewById(R.id.dayWordsFavoriteTv)
    }

    override fun getViewLayoutId(): Int = R.layout.day_words_history_item

    override fun createViewHolder(convertView: View) = Holder(convertView)

    override fun onBindView(holder: Holder, value: DayWords, position: Int) {
        holder.date.text = value.date
        // Joins the text and "—— author" with a line break and skips nulls: content "A" with
        // author "B" gives two lines, with no author just "A", and with neither an empty string.
        holder.content.text = listOfNotNull(value.content, value.author?.let { "—— $it" }).joinToString("\n")
        // isSelected lets a state-based drawable or colour mark collected rows.
        holder.favorite.isSelected = value.isCollected
        holder.favorite.text = if (value.isCollected) "已收藏" else "收藏"
        // Reads bindingAdapterPosition when the tap happens, not when the row was bound, so a tap
        // still reports the row's current place after rows above it are removed.
        holder.favorite.onClick { onFavorite(value, holder.bindingAdapterPosition) }
    }

    /**
     * Adds a loaded page after the rows shown.
     */
    fun loadMoreList(list: List<DayWords>) {
        val start = dataList.size
        dataList.addAll(list)
        // start is the size before adding: with 20 rows shown and 10 loaded, rows 20 to 29 are
        // announced as inserted.
        notifyItemRangeInserted(start, list.size)
    }
}
