/*
 * Shows one person's control settings for a single app. The companion launcher records the class
 * id and passes the user, package and app details as intent extras. `init` copies the extras into
 * `PersonAppControlViewModel`, wires the views, registers LiveData observers and then asks the
 * view model to load data. Loaded detail fills the app card, the overall control status and a rule
 * list with a footer. Tapping the status opens a popup, with this activity passed as its
 * `PersonChangeCallBack`; `changePersonState` forwards the chosen code to the view model, and the
 * status text is refreshed by the `changePersonControlState` observer.
 */
package com.zalnerex.launcher.control.v2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.data.entity.PersonAppDetailBean
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.component.glide.GlideUtils
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.data.PersonControlStateEnum
import com.zalnerex.launcher.control.v2.data.ProgramType
import com.zalnerex.launcher.control.v2.utils.OtherUtils
import com.zalnerex.launcher.control.v2.utils.PersonChangeCallBack
import com.zalnerex.launcher.control.v2.viewmodel.PackageListViewModel
import com.zalnerex.launcher.control.v2.viewmodel.PersonAppControlViewModel
import com.zalnerex.launcher.data.util.ext.MyViewModelLazy
import com.zalnerex.launcher.data.util.ext.VMStore
import com.zalnerex.launcher.data.util.ext.get
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.data.util.ext.obtainViewModelFactory
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.data.util.ext.vMStores
import com.zalnerex.response.control.adapter.AppControlRuleAdapter
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class PersonAppControlDetailAct : AbsActivity(), PersonChangeCallBack {
    private lateinit var viewModel: PersonAppControlViewModel

    // 按班级共享的 ViewModel，作用域为 "control_classes_" + 班级标识
    private val packageListViewModel: PackageListViewModel by run {
        val scopeName = "control_classes_$sClassId"
        val factory = obtainViewModelFactory()
        val store: VMStore
        if (vMStores.keys.contains(scopeName)) {
            store = vMStores[scopeName]!!
        } else {
            store = VMStore()
            vMStores[scopeName] = store
        }
        store.register(this)
        MyViewModelLazy({ this }, PackageListViewModel::class, { store.viewModelStore }, { factory })
    }
    private val adapter: AppControlRuleAdapter by lazy {
        AppControlRuleAdapter()
    }

    companion object {
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
        const val PACKAGE_ID = "package_id"
        const val CLASS_NAME = "class_name"

        //班级标识，用作共享 ViewModel 的作用域
        private var sClassId: Long ?= null
        const val APP_NAME = "app_name"

        fun startPersonAppControlDetail(
            context: Context,
            userId: Long,
            userName: String,
            packageId: String,
            classId:Long,
            className: String,
            appName: String
        ) {
            // This is set before `startActivity` so that the new instance's delegate sees this
            // class id.
            sClassId = classId
            val intent = Intent(context, PersonAppControlDetailAct::class.java).apply {
                putExtra(USER_ID, userId)
                putExtra(USER_NAME, userName)
                putExtra(PACKAGE_ID, packageId)
                putExtra(CLASS_NAME, className)
                putExtra(APP_NAME, appName)
            }
            context.startActivity(intent)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_person_app_control_detail)
        // This must be assigned before `dealIntent`, which writes into it.
        viewModel = obtainViewModel(viewModelClass = PersonAppControlViewModel::class.java)
        dealIntent()
        initView()
        initObserve()
        initData()
    }


    /**
     * 处理上个页面传递过来的参数
     */
    private fun dealIntent() {
        // A missing user id becomes 0, while the string extras stay null when absent.
        viewModel.userId = intent.getLongExtra(USER_ID, 0)
        viewModel.userName = intent.getStringExtra(USER_NAME)
        viewModel.className = intent.getStringExtra(CLASS_NAME)
        viewModel.packageName = intent.getStringExtra(PACKAGE_ID)
        viewModel.appName = intent.getStringExtra(APP_NAME)

    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar){
            setTitle(R.string.personal_app_control)
        }
        toolbar.setNavigationIcon(R.drawable.nav_back_grey_selector)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_control_status).onClick {
            // Nothing happens until the shared view model holds page info.
            val packageInfo = packageListViewModel.pageInfo.get() ?: return@onClick
            // Only an explicit false blocks the popup; a null auth response or null flag lets it
            // open.
            if (packageInfo.teacherAuthResponse?.configSwitchEnabled == false) {
                showToast("暂无权限")
                return@onClick
            }
            OtherUtils.singlePersonControlPopWindow(
                this,
                findViewById<ConstraintLayout>(R.id.root_view),
                this
            )
        }

        findViewById<SwipeRecyclerView>(R.id.rv_control_rule_list).layoutManager =
            LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.rv_control_rule_list).adapter = adapter
    }

    private fun initObserve() {
        // `tv_title` is looked up on every emission and skipped when absent.
        viewModel.title.observe(this) {
            findViewById<TextView>(R.id.tv_title)?.text = it
        }

        viewModel.detailInfo.observe(this) {
            dealData(it)
        }

        viewModel.changePersonControlState.observe(this) {
            findViewById<TextView>(R.id.tv_control_status).text = it.des
        }
    }

    private fun dealData(bean: PersonAppDetailBean) {
        // App fields are skipped entirely when `appDetailDTO` is null, but the control status
        // below is still set.
        bean.appDetailDTO?.apply {
            // The beautified icon wins whenever it is non-null; otherwise the plain icon URL is
            // used.
            val url = if (beautifyIcon == null) {
                icon
            } else {
                beautifyIcon
            }

            GlideUtils.loadImage(findViewById<ImageView>(R.id.iv_app_icon), url)
            findViewById<TextView>(R.id.tv_app_name)?.text = appName
            // `TextUtils.isEmpty` covers both null and "", so either shows the placeholder text.
            findViewById<TextView>(R.id.tv_app_describe)?.text =
                if (TextUtils.isEmpty(description)) "暂无描述" else description
            // Any `programType` not matching the three known values is shown as an app.
            findViewById<TextView>(R.id.tv_app_type)?.text = when (programType) {
                ProgramType.APP.value -> ProgramType.APP.des
                ProgramType.PLUGIN.value -> ProgramType.PLUGIN.des
                ProgramType.EXTERNAL.value -> ProgramType.EXTERNAL.des
                else -> ProgramType.APP.des
            }
        }

        //设置单独修改孩子的总体状态
        val state = PersonControlStateEnum.getEnumByCode(bean.forceAll)
        findViewById<TextView>(R.id.tv_control_status).text = state.des


        // Null is treated like false and shows the "no control needed" frame.
        if (bean.underControl==true) {
            findViewById<LinearLayout>(R.id.ll_controlLayout)?.showView(true)
            findViewById<FrameLayout>(R.id.fl_noNeedControl)?.showView(false)

            // The empty-state text is shown when the config list is null or empty.
            findViewById<TextView>(R.id.tv_empty_control_text)?.showView(bean.affectConfigs.isNullOrEmpty())
            bean.affectConfigs?.apply {
                // The view model processes the configs before the same list is handed to the
                // adapter.
                viewModel.dealConfigData(this)
                adapter.dataList = this
                adapter.notifyDataSetChanged()
                val footView = LayoutInflater.from(this@PersonAppControlDetailAct)
                    .inflate(R.layout.layout_person_app_control_details_footer,
                        findViewById<SwipeRecyclerView>(R.id.rv_control_rule_list), false)
                findViewById<SwipeRecyclerView>(R.id.rv_control_rule_list).addFooterView(footView)
                footView.onClick {
                    // Null fields in the view model are replaced with 0 or empty strings before
                    // launching the time settings screen.
                    PersonalAppControlTimeActivity.start(
                        this@PersonAppControlDetailAct,
                        viewModel.userId?:0,
                        viewModel.userName ?: "",
                        viewModel.packageName ?:"",
                        viewModel.appName?:""
                    )
                }
            }

        } else {
            //不需要管理
            findViewById<LinearLayout>(R.id.ll_controlLayout)?.showView(false)
            findViewById<FrameLayout>(R.id.fl_noNeedControl)?.showView(true)
        }
    }

    private fun initData() {
        viewModel.initData()
    }

    override fun statusBarColor(): Int {
        return R.color.white
    }

    /**发送指令控制孩子的状态*/
    override fun changePersonState(forceAll: Int) {
        // This receives the forceAll code picked in the popup; the view model's request result is
        // shown through the `changePersonControlState` observer.
        viewModel.requestChangePersonControlState(forceAll)
    }
}
