/*
 * Fills item_student_use_time rows with a student's name and an avatar drawn from that student's
 * name and id. BaseRecyclerAdapter holds the list and calls these hooks to inflate each row,
 * create its holder and bind it.
 */
package com.zalnerex.launcher.control.v2.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.common.data.entity.StudentSimpleInfo
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.utils.CustomAvatarDrawable

/**
 * A class's students, each with an avatar and name.
 */
class StudentListAdapter(context: Context, data: Collection<StudentSimpleInfo>?) :
    BaseRecyclerAdapter<StudentSimpleInfo, StudentListAdapter.StudentHolder>(context, data) {

    override fun getViewLayoutId() = R.layout.item_student_use_time

    override fun createViewHolder(convertView: View) = StudentHolder(convertView)

    override fun onBindView(holder: StudentHolder, value: StudentSimpleInfo, position: Int) {
        // A new avatar drawable is built on each bind from the name and id, with no image loading.
        holder.ivHeader.setImageDrawable(CustomAvatarDrawable(value.name, value.id))
        holder.tvName.text = value.name
    }

    /**
     * Both views are looked up once, when the row is created, and each bind reuses them.
     */
    class StudentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_student_name)
        val ivHeader: ImageView = view.findViewById(R.id.iv_student_header)
    }
}
