/*
 * Shows a searchable list of students. Each edit of the filter field goes to
 * SearchStudentModel.loadDataByText, and the model answers through one of two LiveData streams.
 * Each stream is bound to its own adapter on the same RecyclerView. A third stream switches
 * between the list and the nothing-found layout. Tapping a row opens a per-student screen, using
 * the cached class id and the model's class, package and app names.
 */
package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.adapter.AppStudentUseTimeAdapter
import com.zalnerex.launcher.control.v2.adapter.StudentListAdapter
import com.zalnerex.launcher.control.v2.utils.StudentInfoCacheUtils
import com.zalnerex.launcher.control.v2.viewmodel.SearchStudentModel
import com.zalnerex.launcher.data.util.TextWatchAdapter
import com.zalnerex.launcher.data.util.ext.obtainViewModel

class SearchStudentAct : AbsActivity() {

    private lateinit var viewModel: SearchStudentModel
    private var stuAdapter: StudentListAdapter? = null
    private var stuTimeAdapter: AppStudentUseTimeAdapter? = null

    companion object {
        /**
         * Key for the int extra read in init; when the extra is absent, getIntExtra returns 0.
         */
        const val DATA_TYPE = "data_type"

        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, SearchStudentAct::class.java)
            intent.putExtra(DATA_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_search_student)
        viewModel = obtainViewModel(SearchStudentModel::class.java)
        // The data type is set before any observer or text listener exists, so the first search
        // already runs with it.
        viewModel.setDataType(intent.getIntExtra(DATA_TYPE, 0))
        // initView must run before initEvent, because the click listeners are attached through
        // safe calls and would be skipped without notice if the adapters were still null.
        initView()
        initEvent()
        initObserve()
    }

    private fun initEvent() {
        findViewById<EditText>(R.id.etFilter).addTextChangedListener(object : TextWatchAdapter() {
            override fun afterTextChanged(s: Editable?) {
                viewModel.loadDataByText(s?.toString() ?: "")
            }
        })
        findViewById<ImageView>(R.id.iv_go_back).onClick { finish() }

        // The class id falls back to 0 when the cache holds none.
        stuAdapter?.setOnItemClickListener { view, item, position ->
            StudentControlAppsAct.open(this, StudentInfoCacheUtils.getInstance().classId ?: 0, viewModel.className, item.id, item.name)
        }

        stuTimeAdapter?.setOnItemClickListener { view, item, position ->
            PersonAppControlDetailAct.startPersonAppControlDetail(this, item.userId
                    ?: 0, item.userName ?: "", viewModel.packageName ?: "",
                    StudentInfoCacheUtils.getInstance().classId ?: 0L,
                    viewModel.className ?: "", viewModel.appName ?: "")
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rvStuList)?.layoutManager = LinearLayoutManager(this)
        stuAdapter = StudentListAdapter(this, null)
        stuTimeAdapter = AppStudentUseTimeAdapter(this, null)
    }

    private fun initObserve() {
        viewModel.studentControlData.observe(this) {
            // The adapter is reassigned on every emission, so the list shows whichever kind of
            // result arrived last.
            findViewById<RecyclerView>(R.id.rvStuList)?.adapter = stuAdapter
            stuAdapter?.dataList = it
        }

        viewModel.studentTimeData.observe(this) {
            findViewById<RecyclerView>(R.id.rvStuList)?.adapter = stuTimeAdapter
            stuTimeAdapter?.dataList = it
        }

        // When emptyData is true, the list is hidden and controlFlFindNothing is shown; when it is
        // false, the reverse happens.
        viewModel.emptyData.observe(this) {
            findViewById<RecyclerView>(R.id.rvStuList)?.showView(!it)
            findViewById<RelativeLayout>(R.id.controlFlFindNothing)?.showView(it)
        }
    }

    override fun statusBarColor(): Int {
        return R.color.color_white
    }
}
