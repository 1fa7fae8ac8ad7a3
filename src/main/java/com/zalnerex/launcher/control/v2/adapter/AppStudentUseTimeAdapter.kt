/*
 * Binds student control entries to rows that show a generated avatar, the student's name and a
 * control-state label. The three overrides give BaseRecyclerAdapter a layout id, a holder factory
 * and a per-row bind. The holder looks up its views once, and onBindView fills them from one
 * StudentControlInfoEntity.
 */
package com.zalnerex.launcher.control.v2.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.common.adapter.BaseRecyclerAdapter
import com.zalnerex.launcher.common.data.entity.StudentControlInfoEntity
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.data.PersonControlStateEnum
import com.zalnerex.launcher.control.v2.utils.CustomAvatarDrawable

class AppStudentUseTimeAdapter(context: Context, data: Collection<StudentControlInfoEntity?>?) :
    BaseRecyclerAdapter<StudentControlInfoEntity, AppStudentUseTimeAdapter.AppStudentUserTimeHolder>(
        context, data
    ) {

    override fun getViewLayoutId(): Int {
        return R.layout.item_student_use_time
    }

    override fun createViewHolder(convertView: View): AppStudentUserTimeHolder {
        return AppStudentUserTimeHolder(convertView)
    }

    override fun onBindView(
        holder: AppStudentUserTimeHolder,
        value: StudentControlInfoEntity,
        position: Int
    ) {
        // A null userId becomes 0L, so every student without an id gets an avatar built from the
        // same id value.
        holder.ivHeader.setImageDrawable(
            CustomAvatarDrawable(
                value.userName,
                value.userId ?: 0L
            )
        )
        holder.tvName.setText(value.userName)

        // The label is cleared first so that a recycled row keeps no earlier label when
        // userAuthResponses is null or empty.
        holder.tvDec.text = ""
        value.userAuthResponses?.firstOrNull()?.let {
            // Only the first response is read, and a null forceAll is looked up as code 0.
            val controlState = PersonControlStateEnum.getEnumByCode(it.forceAll ?: 0)
            // PERSON_OBEY leaves the text blank; every other state shows its des.
            if (controlState == PersonControlStateEnum.PERSON_OBEY) {
                //跟随整体
                holder.tvDec.text = ""
            } else {
                holder.tvDec.text = controlState.des
            }
        }
    }

    class AppStudentUserTimeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName = view.findViewById<TextView>(R.id.tv_student_name)
        val ivHeader = view.findViewById<ImageView>(R.id.iv_student_header)
        val tvDec = view.findViewById<TextView>(R.id.tv_switch_dec)
    }
}
