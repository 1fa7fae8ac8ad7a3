/*
 * Shows one student's per-app control list within a class and lets the user switch that student's
 * whole-school control, open curfew times, or open a single app's detail screen. The companion's
 * open stores the class id in a static field and passes the user id, user name and class name as
 * intent extras, which the activity reads back through getters. init binds the layout, connects
 * the observers from StudentControlAppsViewModel to the adapter and views, and then calls load;
 * pull-to-refresh calls load again. The school-control click checks teacher permissions from a
 * package list view model that all screens of the same class share.
 */
package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.databinding.StudentContolAppsActBinding
import com.zalnerex.launcher.control.v2.adapter.StudentControlAppsAdapter
import com.zalnerex.launcher.control.v2.utils.OtherUtils
import com.zalnerex.launcher.control.v2.utils.PersonChangeCallBack
import com.zalnerex.launcher.control.v2.viewmodel.PackageListViewModel
import com.zalnerex.launcher.control.v2.viewmodel.StudentControlAppsViewModel
import com.zalnerex.launcher.data.util.ext.get
import com.zalnerex.launcher.data.util.ext.myViewModels
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.data.util.ext.shareViewModels
import java.io.Serializable

class StudentControlAppsAct : AbsActivity() {
    companion object {
        /**
         * The class id is kept in a static field rather than an extra, so open must run before the
         * shared view model key is built; if the activity starts any other way, the key becomes
         * "control_classes_null".
         */
        private var sClassId: Long? = null
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
        const val CLASS_NAME = "class_name"

        fun open(context: Context, classId: Long, className: String?, userId: Long?, userName: String?) {
            sClassId = classId
            val intent = Intent(context, StudentControlAppsAct::class.java).apply {
                // The cast selects the Serializable overload of putExtra for the nullable Long;
                // getLongExtra later reads a null id back as 0.
                putExtra(USER_ID, userId as Serializable?)
                putExtra(USER_NAME, userName)
                putExtra(CLASS_NAME, className)
                // If this activity is already in the task, the activities above it are cleared and
                // the existing instance receives the intent.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }

    private val viewModel: StudentControlAppsViewModel by myViewModels()

    // Shared per class, so every screen of the same class uses one package list
    private val packageListViewModel: PackageListViewModel by shareViewModels("control_classes_$sClassId")
    private val adapter: StudentControlAppsAdapter by lazy { StudentControlAppsAdapter() }

    override fun statusBarColor(): Int {
        return R.color.white
    }

    private lateinit var dataBinding: StudentContolAppsActBinding
    override fun init(savedInstanceState: Bundle?) {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.student_contol_apps_act)
        dataBinding.lifecycleOwner = this
        dataBinding.viewModel = viewModel
        dataBinding.toolbar.apply {
            setupActionBar(this) {
                setDisplayShowTitleEnabled(false)
            }
            setNavigationIcon(R.drawable.nav_back_grey_selector)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
        dataBinding.refreshLayout.setOnRefreshListener {
            load()
        }
        dataBinding.studentControlAppsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@StudentControlAppsAct)
            adapter = this@StudentControlAppsAct.adapter
        }

        // The school-control entry is shown only while the user auth value is non-null.
        viewModel.campusModeUserAuth.observe(this, Observer {
            dataBinding.flSchoolControl.showView(it != null)
        })


        viewModel.changePersonSchoolControlState.observe(this, Observer {
            dataBinding.schoolControlPersion.text = it.des
        })

        dataBinding.flSchoolControl.onClick {
            // 单人全校控制
            val pageInfoResponse = packageListViewModel.pageInfo.get() ?: return@onClick
            val authResponse = pageInfoResponse.teacherAuthResponse
            // Only a schoolModeSwitchEnabled of exactly true grants access; null or false shows
            // the no-permission toast.
            if (authResponse == null || authResponse.schoolModeSwitchEnabled != true) {
                showToast("暂无权限")
                return@onClick
            }
            OtherUtils.singlePersonControlPopWindow(
                this,
                dataBinding.refreshLayout,
                object : PersonChangeCallBack {

                    override fun changePersonState(forceAll: Int) {
                        // The popup's chosen forceAll value is sent for this student; the new
                        // state comes back through changePersonSchoolControlState and updates the
                        // label.
                        viewModel.requestChangePersonSchoolControlState(userId, forceAll)
                    }
                }
            )
        }

        dataBinding.flCurfew.onClick {
            CurfewTimeActivity.start(this, userId)
        }

        viewModel.appsData.observe(this, Observer {
            adapter.setDataList(it)
        })

        viewModel.userAuthResponsesData.observe(this, Observer {
            adapter.setAuthResponseInfo(it)
        })
        viewModel.curfewData.observe(this, Observer {
            // The curfew row stays hidden until the first curfew value arrives, and no observer
            // hides it again.
            dataBinding.flCurfew.showView(true)
            dataBinding.tvCurfewTime.text = it
        })
        dataBinding.tvTitle.text = "$className  |  $userName"
        // A null item here throws on the non-null assertion; a missing class id is passed as 0.
        adapter.clickAppItem = { view, data, _ ->
             PersonAppControlDetailAct.startPersonAppControlDetail(
                 this@StudentControlAppsAct,
                 userId,
                 userName,
                 data!!.dataPackName,
                 sClassId ?: 0L,
                 className,
                 data.dataAppName
             )
        }
        load()
    }

    /**
     * Each read re-reads the intent, and a missing id gives 0.
     */
    private val userId: Long //拿到上一个页面传过来的值
        get() = intent.getLongExtra(USER_ID,0)

    /**
     * A missing name gives an empty string, so the title never shows "null".
     */
    private val userName:String//学生名字
        get() = intent.getStringExtra(USER_NAME) ?: ""

    private val className: String// 班级名字
        get() = intent.getStringExtra(CLASS_NAME) ?: ""
    /**
     * init and the refresh listener both call this, so every reload uses the same user id.
     */
    private fun load() {
        viewModel.loadData(userId)
    }
}
