/*
 * Shows one app's control in a class. It reads the class and app from the extras and writes the
 * package and app name onto StudentInfoCacheUtils for the student search. It then starts two
 * independent requests, one for the app detail and one for the per-student list, and load hands
 * each result to its part of the page on the main thread. showDetail turns the detail into status
 * text and rule rows, and tapping a student opens that student's detail for this app.
 */
package com.zalnerex.launcher.control.v2.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalnerex.launcher.common.data.entity.AppDetailBean
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.glide.GlideUtils
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.adapter.AppStudentUseTimeAdapter
import com.zalnerex.launcher.control.v2.adapter.describeConfigs
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity
import com.zalnerex.launcher.control.v2.ui.fragment.PackageListControlFragment
import com.zalnerex.launcher.control.v2.utils.StudentInfoCacheUtils
import com.zalnerex.launcher.control.v2.viewmodel.SearchStudentModel
import com.zalnerex.response.control.adapter.AppControlRuleAdapter

/**
 * One app's control in a class: its state and rules, and how it is controlled for each student
 * (a student opens their own detail); its students can be searched.
 */
class AppDetailActivity : ControlPageActivity() {
    private val repository = ControlRepository()
    private val ruleAdapter = AppControlRuleAdapter()
    private lateinit var studentAdapter: AppStudentUseTimeAdapter

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_control_app_detail)
        // A missing class id reads as 0 and missing strings as empty, so the requests still run
        // with those values.
        val classId = intent.getLongExtra(CLASS_ID, 0)
        val className = intent.getStringExtra(CLASS_NAME).orEmpty()
        val appName = intent.getStringExtra(APP_NAME).orEmpty()
        val packageName = intent.getStringExtra(PACKAGE_NAME).orEmpty()
        // Overwrites whatever package and app name the instance returned by getInstance held
        // before.
        StudentInfoCacheUtils.getInstance().also {
            it.packageName = packageName
            it.appName = appName
        }
        setupBar("$className  |  $appName")
        findViewById<TextView>(R.id.tv_app_name).text = appName
        // The search opens with the TYPE_APP_STUDENT type.
        findViewById<TextView>(R.id.tv_search).onClick { SearchStudentAct.startActivity(this, SearchStudentModel.TYPE_APP_STUDENT) }
        setupList(R.id.rv_rules, ruleAdapter)
        // The adapter starts with no data; the students request fills it later.
        studentAdapter = AppStudentUseTimeAdapter(this, null)
        studentAdapter.setOnItemClickListener { _, item, _ ->
            PersonAppControlDetailAct.startPersonAppControlDetail(
                this, item.userId, item.userName.orEmpty(), packageName, classId, className, appName
            )
        }
        setupList(R.id.rv_students, studentAdapter)
        // The two requests run side by side and may arrive in either order, because each one fills
        // only its own views.
        load(repository.requestAppDetail(classId, packageName)) { showDetail(it) }
        load(repository.requestAppStudents(classId, packageName)) { studentAdapter.setDataList(it) }
    }

    private fun showDetail(bean: AppDetailBean) {
        // beautifyIcon is preferred over icon; if both are null or empty, loadImage clears the
        // image.
        bean.appDetailDTO?.let { GlideUtils.loadImage(findViewById<ImageView>(R.id.iv_app_icon), it.beautifyIcon ?: it.icon) }
        // Without detailDTO only the icon is updated, and the status and rules keep the values
        // from the layout.
        val detail = bean.detailDTO ?: return
        val entity = ControlTimeEntity.obtain(detail)
        findViewById<TextView>(R.id.tv_control_status).text = entity.controlStatus.des
        val configs = detail.configs.orEmpty()
        // describeConfigs writes weekText and forbidText into each config before the adapter shows
        // them.
        describeConfigs(configs)
        // Only OPEN_CONTROL counts as open; a closed or paused status both give false.
        ruleAdapter.isOpenControl = entity.controlStatus == ControlStatus.OPEN_CONTROL
        ruleAdapter.dataList = configs
        ruleAdapter.notifyDataSetChanged()
    }

    companion object {
        private const val CLASS_ID = "class_id"
        private const val CLASS_NAME = "class_name"
        private const val APP_NAME = "app_name"
        private const val PACKAGE_NAME = "package_name"

        /**
         * Opened from the class panel, which reloads when this page closes.
         */
        fun startActivity(fragment: Fragment, classId: Long, className: String, appName: String, packageName: String) {
            val intent = Intent(fragment.requireContext(), AppDetailActivity::class.java)
                .putExtra(CLASS_ID, classId)
                .putExtra(CLASS_NAME, className)
                .putExtra(APP_NAME, appName)
                .putExtra(PACKAGE_NAME, packageName)
            // Because the fragment's startActivityForResult is used, the result goes back to the
            // fragment and not to its activity.
            fragment.startActivityForResult(intent, PackageListControlFragment.PACKAGE_CONTROL_REQUEST_CODE)
        }
    }
}
