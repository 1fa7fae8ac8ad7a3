/*
 * Lists apps as rows, each showing an icon, a name, a divider style and an optional badge read
 * from a per-package auth map. setAuthResponseInfo fills forceMap, keyed by package name, and
 * forces a full rebind. onBindViewHolder passes that map to ContentHolder.setContent, which finds
 * the row's package to decide the badge. Row clicks go to clickAppItem with the clicked view, the
 * item and its position.
 */
package com.zalnerex.launcher.control.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalnerex.launcher.common.adapter.DataRecyclerAdapter
import com.zalnerex.launcher.common.data.entity.IData
import com.zalnerex.launcher.common.data.entity.StudentControlInfoEntity
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.component.glide.GlideUtils
import com.zalnerex.launcher.control.databinding.ControlAppItemBinding
import com.zalnerex.launcher.control.v2.data.PersonControlStateEnum
import com.zaze.utils.ZOnClickHelper

class StudentControlAppsAdapter(
    list: List<IData>? = null,
    val lessCount: Int = 5
) : DataRecyclerAdapter<IData, StudentControlAppsAdapter.ContentHolder>(list) {
    
    class ContentHolder(val binding: ControlAppItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setContent(bean: IData,
                       isShowLine: Boolean,
                       isLastPos:Boolean,
                       isShowChartLine: Boolean,
                       map: MutableMap<String, StudentControlInfoEntity.UserAuthResponse>) {
            //app图标
            if (bean.dataAppIcon.isEmpty()) {
                // Resource id 0 clears any icon left over from a recycled row before the
                // empty-icon case is shown.
                binding.ivAppIcon.setImageResource(0)
            } else {
                GlideUtils.loadImage(binding.ivAppIcon, bean.dataAppIcon)
            }
            //app名称
            binding.tvAppName.text = bean.content
            // Visibility is first set from isShowChartLine. If the chart line is visible, it is
            // then hidden only on the last row when isShowLine is false. For example, with
            // isShowChartLine true and isShowLine false, the last row becomes GONE and every other
            // row stays VISIBLE.
            binding.viewLineChart.showView(isShowChartLine)
            if (binding.viewLineChart.visibility == View.VISIBLE){
                if (!isShowLine && isLastPos){
                    binding.viewLineChart.visibility = View.GONE
                }else{
                    binding.viewLineChart.visibility = View.VISIBLE
                }
            }
            // The plain divider is shown only when the chart-line option is off, independent of
            // the last-row check above.
            binding.viewLine.showView(!isShowChartLine)

            // The badge is hidden when the package has no entry or its state maps to PERSON_OBEY.
            // Any other state shows that state's des text.
            var personControlState = map[bean.dataPackName]
            if (personControlState == null){
                binding.tvForceAll.showView(false)
            }else{
                var controlStateEnum = PersonControlStateEnum.getEnumByCode(personControlState.forceAll)
                if (controlStateEnum == PersonControlStateEnum.PERSON_OBEY){
                    binding.tvForceAll.showView(false)
                }else{
                    binding.tvForceAll.showView(true)
                    binding.tvForceAll.text = controlStateEnum.des
                }
            }
        }
    }

    /**
     * 显示底线
     */
    private var isShowBottomLine = false
    private var isShowChartLine = false

    val forceMap = mutableMapOf<String, StudentControlInfoEntity.UserAuthResponse>()

    /**
     * Entries merge into forceMap: a repeated package overwrites the earlier entry, and packages
     * missing from the new list keep their old entries. A null packageName is stored under an
     * empty key. A null list adds nothing but still triggers the rebind.
     */
    fun setAuthResponseInfo(userAuthResponse:List<StudentControlInfoEntity.UserAuthResponse>?){
        userAuthResponse?.forEach {
            val key = it.packageName ?: ""
            forceMap[key] = it
        }
        notifyDataSetChanged()
    }

    /**
     * 点击事件
     */
    var clickAppItem: ((view: View, appInfo: IData?, position: Int) -> Unit)? =
        null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(
            ControlAppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Both a null and an empty dataList report zero rows.
     */
    override fun getItemCount(): Int {
        val appList = dataList
        return if (appList.isNullOrEmpty()) 0 else appList.size
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // The listener is set again on every bind, so a recycled view reports its current position
        // and item.
        ZOnClickHelper.setOnClickListener(holder.itemView) {
            clickAppItem?.invoke(it, dataList[position], position)
        }
        // isLastPos is true only for the row at itemCount - 1, which drives the last-row
        // chart-line rule in setContent.
        holder.setContent(dataList[position], isShowBottomLine,position==itemCount-1,isShowChartLine,forceMap)
    }
}
