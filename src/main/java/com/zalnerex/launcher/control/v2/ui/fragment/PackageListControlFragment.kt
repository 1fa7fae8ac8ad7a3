/*
 * Shows and edits the app-control settings for one class: a list of controlled apps, a school-mode
 * switch with a holiday option, a curfew switch with its time range, and a holiday switch.
 * onCreateView builds the view once. It binds the views, observes a PackageListViewModel shared
 * per class scope, loads the page, then wires the clicks. Each editing click reads the last loaded
 * pageInfo and checks one teacherAuthResponse flag. It then either shows a toast or passes the
 * request to the view model, whose replies arrive through the observers and patch the rows or
 * views in place.
 */
package com.zalnerex.launcher.control.v2.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnerex.launcher.common.base.AbsFragment
import com.zalnerex.launcher.common.data.entity.ClassModeConfigResponse
import com.zalnerex.launcher.common.data.entity.PackageListInfoEntity
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.component.pop.PopUtil
import com.zalnerex.launcher.control.R
import com.zalnerex.launcher.control.v2.adapter.PackageControlAdapter
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.ui.AppDetailActivity
import com.zalnerex.launcher.control.v2.ui.ControlModifyRecordAct
import com.zalnerex.launcher.control.v2.ui.SchoolControlDetailActivity
import com.zalnerex.launcher.control.v2.utils.DateTimeUtils
import com.zalnerex.launcher.control.v2.utils.OtherUtils
import com.zalnerex.launcher.control.v2.utils.RelieveCallback
import com.zalnerex.launcher.control.v2.utils.SelectControlTimeDialog
import com.zalnerex.launcher.control.v2.viewmodel.PackageListViewModel
import com.zalnerex.launcher.data.util.ext.MyViewModelLazy
import com.zalnerex.launcher.data.util.ext.VMStore
import com.zalnerex.launcher.data.util.ext.get
import com.zalnerex.launcher.data.util.ext.initAbsViewModel
import com.zalnerex.launcher.data.util.ext.obtainViewModelFactory
import com.zalnerex.launcher.data.util.ext.vMStores

// The system re-creates the fragment with no arguments: it then joins the last class's scope
class PackageListControlFragment(viewModelScopeName: String = "control_classes_$sClassId") :
    AbsFragment(), RelieveCallback {
    // View model shared through the store registered under the given scope name
    private val viewModel: PackageListViewModel by run {
        // The factory is fetched before the store lookup so both the found and the new store share
        // one factory.
        val factory: ViewModelProvider.Factory = obtainViewModelFactory()
        val store: VMStore
        // Fragments built with the same scope name find the same VMStore in the global vMStores
        // map, so they share one PackageListViewModel; an unseen name creates and records a new
        // store.
        if (vMStores.keys.contains(viewModelScopeName)) {
            store = vMStores[viewModelScopeName]!!
        } else {
            store = VMStore()
            vMStores[viewModelScopeName] = store
        }
        // register is called for every fragment that resolves this store, whether the store was
        // found or newly created.
        store.register(this)
        // The lazy resolves the view model from the shared store's viewModelStore, not from the
        // fragment's own store.
        MyViewModelLazy({ this }, PackageListViewModel::class, { store.viewModelStore }, { factory })
    }
    /**
     * Null until dealIntent runs, and stays null when the fragment has no arguments; it is then
     * sent as 0 to the detail and record screens.
     */
    private var classId: Long? = null
    private var className: String? = null
    private var rootView: View? = null

    private var rvContent: RecyclerView? = null
    private var llControl: LinearLayout? = null
    private var ivAppTip: View? = null

    private var schoolControlRoot: LinearLayout? = null
    private var schoolControl: LinearLayout? = null
    private var schoolControlTip: View? = null
    private var schoolControlSwitchRoot: LinearLayout? = null
    private var schoolControlSwitchState: TextView? = null
    private var schoolControlSwitch: ImageView? = null
    private var schoolHolidayRoot: LinearLayout? = null
    private var schoolHolidaySwitch: ImageView? = null

    private var refreshLayout: SwipeRefreshLayout? = null
    private var llRecord: LinearLayout? = null
    private var tvRecord: TextView? = null
    private var llHoliday: LinearLayout? = null
    private var ivHolidaySwitch: ImageView? = null
    private var tvControlCurfewTime: TextView? = null
    private var tvCurfewControlStatus: TextView? = null
    private var ivCurfewSwitch: ImageView? = null

    private var llContentMore: LinearLayout? = null
    private var tvContentMore: TextView? = null
    private var ivContentMore: ImageView? = null

    /**
     * Created with a null list in initView; dealData replaces its dataList on each page load.
     */
    private var adapter: PackageControlAdapter? = null
    private var rlCurfews: RelativeLayout? = null
    private var ivCurfewsTip: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The setup runs only once per fragment instance. A later onCreateView returns the cached
        // rootView and skips inflation, observers and listeners; the observers follow the
        // fragment's own lifecycle, so they outlive a destroyed view that comes back.
        if (rootView == null) {
            // Reading viewModel here runs the scope lookup in the property delegate before
            // anything else uses it.
            initAbsViewModel(requireActivity(), viewModel)
            rootView = inflater.inflate(R.layout.fragment_package_list_control, container, false)
            // dealIntent must come before initData so the view model has the class id when
            // loadPackageInfo runs; initObserve also precedes initData so the first pageInfo is
            // handled.
            dealIntent()
            initView()
            initObserve()
            initData()
            initEvent()
        }
        return rootView
    }

    private fun dealIntent() {
        // With arguments present but the key missing, Bundle.getLong returns 0 rather than null.
        classId = arguments?.getLong(CLASS_ID)
        className = arguments?.getString(CLASS_NAME)
        viewModel.setClassId(classId)
    }

    private fun initView() {
        schoolControlRoot = rootView?.findViewById(R.id.school_control_root)
        schoolControl = rootView?.findViewById(R.id.school_control)
        schoolControlTip = rootView?.findViewById(R.id.school_control_tip)
        schoolControlSwitchRoot = rootView?.findViewById(R.id.school_control_switch_root)
        schoolControlSwitchState = rootView?.findViewById(R.id.school_control_switch_state)
        schoolControlSwitch = rootView?.findViewById(R.id.school_control_switch)
        schoolHolidayRoot = rootView?.findViewById(R.id.school_holiday_root)
        schoolHolidaySwitch = rootView?.findViewById(R.id.school_holiday_switch)

        rvContent = rootView?.findViewById(R.id.rvContent)
        llControl = rootView?.findViewById(R.id.ll_controlLayout)
        refreshLayout = rootView?.findViewById(R.id.refreshLayout)
        llRecord = rootView?.findViewById(R.id.ll_record)
        tvRecord = rootView?.findViewById(R.id.tv_record)
        llHoliday = rootView?.findViewById(R.id.ll_holiday)
        ivHolidaySwitch = rootView?.findViewById(R.id.iv_holiday_switch)
        tvControlCurfewTime = rootView?.findViewById(R.id.tv_control_curfew_time)
        tvCurfewControlStatus = rootView?.findViewById(R.id.tv_curfew_control_status)
        ivCurfewSwitch = rootView?.findViewById(R.id.iv_curfew_switch)

        llContentMore = rootView?.findViewById(R.id.ll_content_more)
        tvContentMore = rootView?.findViewById(R.id.tv_content_more)
        ivContentMore = rootView?.findViewById(R.id.iv_content_more)
        rlCurfews = rootView?.findViewById(R.id.rl_curfews)
        ivCurfewsTip = rootView?.findViewById(R.id.iv_curfew_tip)
        ivAppTip = rootView?.findViewById(R.id.iv_app_tip)

        rvContent?.isNestedScrollingEnabled = false
        rvContent?.layoutManager = LinearLayoutManager(activity)
        // The adapter starts empty; rows appear only after the pageInfo observer calls dealData.
        adapter = PackageControlAdapter(activity, null)
        rvContent?.adapter = adapter
    }

    private fun initEvent() {
        // One listener serves every row: a tap on the switch view changes that app's control
        // state, a tap anywhere else opens the app's detail screen.
        adapter?.setOnItemClickListener { view, item, position ->
            if (view.id == R.id.ivSwitch) {
                // Before the first page load pageInfo is null and the tap is ignored.
                val pageInfo = viewModel.pageInfo.get() ?: return@setOnItemClickListener
                // Only an explicit false blocks here; a null auth response or null flag lets the
                // tap through, unlike the other handlers, which require true.
                if (pageInfo.teacherAuthResponse?.configSwitchEnabled == false) {
                    showToast("暂无权限")
                    return@setOnItemClickListener
                }
                // Paused or open rows show the relieve pop with this fragment as callback, so
                // switchStateCallback receives the choice; closed rows are reopened directly with
                // no end time; any other status does nothing.
                if (item.status == ControlStatus.PAUSE_CONTROL.value
                    || item.status == ControlStatus.OPEN_CONTROL.value
                ) {
                    OtherUtils.showRelievePopWindow(
                        activity,
                        rootView,
                        item.appDetailDTO?.packageName ?: "",
                        this
                    )
                } else if (item.status ==
                    ControlStatus.CLOSE_CONTROL.value) {
                    viewModel.requestChangeControlSwitchState(
                        item.appDetailDTO?.packageName ?: "",
                        ControlStatus.OPEN_CONTROL.value,
                        null
                    )
                }
            } else {
                // Missing values fall back to 0 and empty strings rather than aborting the launch.
                AppDetailActivity.startActivity(
                    this,
                    classId ?: 0,
                    className ?: "",
                    item.appDetailDTO?.appName ?: "",
                    item.appDetailDTO?.packageName ?: ""
                )
            }
        }

        llRecord?.onClick {
            // Skipped when the fragment is detached and activity is null.
            activity?.let { ControlModifyRecordAct.startActivity(it, classId ?: 0) }
        }
        schoolControlRoot?.onClick {
            SchoolControlDetailActivity.launch(requireContext(), classId ?: 0, className ?: "")
        }
        schoolControl?.onClick {
            schoolControlTip?.let { tip ->
                PopUtil.getControlV2Explain(
                    tip,
                    PopUtil.CONTROL_V2_SCHOOL_EXPLAIN,
                    true
                )
            }
        }
        schoolControlSwitch?.onClick {
            val pageInfo = viewModel.pageInfo.get() ?: return@onClick
            val classModeConfigResponse = pageInfo.classModeConfigResponse ?: return@onClick
            // Requires the flag to be exactly true; null counts as no permission.
            if (pageInfo.teacherAuthResponse?.schoolModeSwitchEnabled != true) {
                showToast("暂无权限")
                return@onClick
            }
            // locked false turns school control on at once; locked true or null goes through the
            // relieve pop to unlock.
            if (classModeConfigResponse.locked == false) {
                viewModel.requestSchoolControlState(true, null, ControlStatus.OPEN_CONTROL)
            } else {
                OtherUtils.showRelievePopWindow(
                    context, rootView, "",
                    object : RelieveCallback {
                        override fun switchStateCallback(
                            packageName: String,
                            status: ControlStatus,
                            disableUntil: Long?
                        ) {
                            // An OPEN choice from the pop becomes PAUSE_CONTROL, for example OPEN
                            // with an end time yields requestSchoolControlState(false, thatTime,
                            // PAUSE_CONTROL); other statuses pass through.
                            val changedStatus = if (status == ControlStatus.OPEN_CONTROL) {
                                ControlStatus.PAUSE_CONTROL
                            } else {
                                status
                            }
                            viewModel.requestSchoolControlState(
                                false,
                                disableUntil,
                                changedStatus
                            )
                        }
                    }
                )
            }
        }
        schoolHolidayRoot?.onClick {
            val pageInfo = viewModel.pageInfo.get() ?: return@onClick
            if (pageInfo.teacherAuthResponse?.schoolModeEditEnabled != true) {
                showToast("暂无权限")
                return@onClick
            }
            // Requests the opposite of the switch's current selection; a missing switch view
            // counts as unselected, so true is requested.
            viewModel.requestSchoolControlHolidayState(schoolHolidaySwitch?.isSelected != true)
        }

        llControl?.onClick {
            ivAppTip?.let { anchor ->
                PopUtil.getControlV2Explain(
                    anchor,
                    PopUtil.CONTROL_V2_EXPLAIN,
                    true
                )
            }
        }

        ivCurfewsTip?.onClick {
            rlCurfews?.let { anchor ->
                PopUtil.getControlV2Explain(
                    anchor,
                    PopUtil.CONTROL_V2_CURFEW,
                    false
                )
            }
        }

        // Pull-to-refresh reloads the whole page; the spinner then follows the refreshFlag
        // observer.
        refreshLayout?.setOnRefreshListener { viewModel.loadPackageInfo() }

        llContentMore?.onClick {
            // After the toggle, the label and the icon both follow adapter.loadMore, so they
            // always match the list's expanded state.
            adapter?.changeLoadMore()
            tvContentMore?.text = if (adapter?.loadMore == true) "收起" else "查看更多"
            ivContentMore?.setImageResource(if (adapter?.loadMore == true) R.mipmap.fold_icon else R.mipmap.unfold_icon)
        }

        rlCurfews?.onClick {
            val pageInfo = viewModel.pageInfo.get() ?: return@onClick
            if (pageInfo.teacherAuthResponse?.curfewEditEnabled != true) {
                showToast("暂无权限")
                return@onClick
            }
            // No picker is opened here; the time dialog is shown by the curfewTimeRange observer.
            viewModel.reqControlPolicy()
        }

        ivCurfewSwitch?.onClick {
            val pageInfo = viewModel.pageInfo.get() ?: return@onClick
            val classCurfewResponse = pageInfo.classCurfewResponse ?: return@onClick
            if (pageInfo.teacherAuthResponse?.curfewSwitchEnabled != true) {
                showToast("暂无权限")
                return@onClick
            }
            // Every status other than CLOSE, including null, goes through the relieve pop; a
            // closed curfew is reopened directly with no end time.
            if (classCurfewResponse.status != ControlStatus.CLOSE_CONTROL.value) {
                OtherUtils.showRelievePopWindow(
                    context, rootView, "",
                    object : RelieveCallback {
                        override fun switchStateCallback(
                            packageName: String,
                            status: ControlStatus,
                            disableUntil: Long?
                        ) {
                            // The chosen status is forwarded unchanged, unlike the school switch,
                            // which maps OPEN to PAUSE.
                            viewModel.requestChangeCurfewsState(disableUntil, status.value)
                        }
                    }
                )
            } else {
                viewModel.requestChangeCurfewsState(null, ControlStatus.OPEN_CONTROL.value)
            }
        }

        llHoliday?.onClick {
            val pageInfo = viewModel.pageInfo.get() ?: return@onClick
            if (pageInfo.teacherAuthResponse?.configEditEnabled != true) {
                showToast("暂无权限")
                return@onClick
            }
            // Same toggle pattern as the school holiday switch: request the inverse of the current
            // selection.
            viewModel.requestPkgChangeHolidayState(ivHolidaySwitch?.isSelected != true)
        }
    }

    private fun initObserve() {
        // Observers use the fragment itself as lifecycle owner, matching the once-only setup in
        // onCreateView.
        viewModel.pageInfo.observe(this) { dealData(it) }
        viewModel.classModeConfigResponse.observe(this) {
            updateSchoolControl(it)
        }

        viewModel.refreshFlag.observe(this) { refreshLayout?.isRefreshing = it }

        // Patches the first row whose package and class id both match, then redraws the list
        // without reloading; a null list or no match leaves the rows as they are.
        viewModel.changeStateResponse.observe(this) { newStateResp ->
            val old = adapter?.dataList
            old ?: return@observe
            for (bean in old) {
                if (bean.appDetailDTO?.packageName == newStateResp.packageName && classId == newStateResp.classId) {
                    bean.status = newStateResp.status
                    bean.disableUntil = newStateResp.disableUntil
                    adapter?.notifyDataSetChanged()
                    break
                }
            }
        }

        // Besides redrawing, the new status is written into the cached pageInfo because
        // ivCurfewSwitch's handler reads classCurfewResponse.status to choose between the pop and
        // a direct reopen.
        viewModel.changeCurfewStateResponse.observe(this) { newCurfewState ->
            updateCurfewsState(newCurfewState.status, newCurfewState.disableUntil)
            val pageInfo = viewModel.pageInfo.get() ?: return@observe
            val classCurfewResponse = pageInfo.classCurfewResponse ?: return@observe
            classCurfewResponse.status = newCurfewState.status
            classCurfewResponse.disableUntil = newCurfewState.disableUntil
        }

        // A null autoCancel leaves the switch as it was.
        viewModel.holidaySwitchState.observe(this) { holidaySwitchState ->
            holidaySwitchState.autoCancel?.let { ivHolidaySwitch?.isSelected = it }
        }

        viewModel.curfewTimePair.observe(this) { pair ->
            tvControlCurfewTime?.text =
                DateTimeUtils.transformDateTextToHHmm(pair.first) + "-" + DateTimeUtils.transformDateTextToHHmm(pair.second)
        }

        // The dialog gets the stored start and end (0 when missing) plus the begin and end bounds
        // carried by the emitted value.
        viewModel.curfewTimeRange.observe(this){
            val pageInfo = viewModel.pageInfo.get() ?: return@observe
            val classCurfewResponse = pageInfo.classCurfewResponse ?: return@observe
            val startTime = classCurfewResponse.start ?: 0L
            val endTime = classCurfewResponse.end ?: 0L

            SelectControlTimeDialog.newInstance("夜禁时段", startTime, endTime,it.beginTime,it.endTime,object : SelectControlTimeDialog.IOnCallbackSelectTime {
                override fun callbackTime(selectedStart: Long, selectedEnd: Long) {
                    var realEndTime = selectedEnd
                 // A range crossing midnight, such as a start at 22:00 and an end at 06:00, gets
                 // 86400000 ms (one day) added to the end so the end falls after the start.
                 if (selectedStart>selectedEnd){
                     realEndTime += 86400000
                 }
                    viewModel.requestChangeCurfewsTime(selectedStart,realEndTime)
                }
            }).also {
                // The dialog's own range check is turned off before it is shown.
                it.setCheckTimeRange(false)
                it.show(fragmentManager)
            }
        }
    }

    private fun updateSchoolControl(classModeConfigResponse: ClassModeConfigResponse?) {
        // The school-control block is hidden when there is no config and shown otherwise.
        schoolControlRoot?.showView(classModeConfigResponse != null)
        if (classModeConfigResponse == null) return

        // locked true selects the switch; otherwise the label shows the unlock-until time if one
        // is set, else the fallback text.
        if (classModeConfigResponse.locked == true) {
            schoolControlSwitch?.isSelected = true
            schoolControlSwitchState?.text = "开启管控"
        } else {
            schoolControlSwitch?.isSelected = false
            schoolControlSwitchState?.text =
                classModeConfigResponse.unlockUntil?.let { "临时解禁至" + DateTimeUtils.transFormDateCompetorCurrentTime(it) }
                    ?: "未启用"
        }
        // holidayCancel null or false leaves the switch unselected.
        schoolHolidaySwitch?.isSelected = classModeConfigResponse.holidayCancel == true
    }

    private fun dealData(pageInfo: PackageListInfoEntity) {
        adapter?.dataList = pageInfo.apps
        // The expand row shows only when the app count exceeds PackageControlAdapter.limit; null
        // apps count as 0.
        llContentMore?.showView((pageInfo.apps?.size ?: 0) > PackageControlAdapter.limit)
        // Shown when a trace exists, then hidden again below if both its time and user are null.
        llRecord?.showView(pageInfo.lastTraceResponse != null)
        pageInfo.lastTraceResponse?.let {
            if (it.lastTime == null && it.userName == null) {
                llRecord?.showView(false)
            } else {
                llRecord?.showView(true)
                // Each null field becomes an empty part, so the text keeps its prefix and
                // separator.
                tvRecord?.text = "最近修改: " + (it.lastTime ?: "") + " " + (it.userName ?: "")
            }
        }
        // A null flag shows the holiday switch as off.
        ivHolidaySwitch?.isSelected = pageInfo.autoDisableHolidayControl ?: false

        // With no curfew response, the curfew views keep whatever they showed before.
        val classCurfewResponse = pageInfo.classCurfewResponse
        if (classCurfewResponse != null) {
            updateCurfewsState(classCurfewResponse.status, classCurfewResponse.disableUntil)
            val start = classCurfewResponse.start
            val end = classCurfewResponse.end
            // The time label is cleared unless both ends are present.
            if (start == null || end == null) {
                tvControlCurfewTime?.text = ""
            } else {
                tvControlCurfewTime?.text =
                    DateTimeUtils.transformDateTextToHHmm(start) + "-" + DateTimeUtils.transformDateTextToHHmm(end)
            }
        }
    }

    /**
     * OPEN selects the switch and shows the open label. CLOSE deselects it and shows either the
     * pause label with the until time or the close label. Null or any other status blanks the text
     * and leaves the switch unchanged.
     */
    private fun updateCurfewsState(status: Int?, disableUntil: Long?) {
        tvCurfewControlStatus?.text = if (status != null && status == ControlStatus.OPEN_CONTROL.value) {
            ivCurfewSwitch?.isSelected = true
            ControlStatus.OPEN_CONTROL.des
        } else if (status != null && status == ControlStatus.CLOSE_CONTROL.value) {
            ivCurfewSwitch?.isSelected = false
            if (disableUntil != null) {
                ControlStatus.PAUSE_CONTROL.des + "至" + DateTimeUtils.transFormDateCompetorCurrentTime(
                    disableUntil
                )
            } else {
                ControlStatus.CLOSE_CONTROL.des
            }
        } else {
            ""
        }
    }

    private fun initData() {
        viewModel.loadPackageInfo()
    }

    /**
     * Receives the choice from the relieve pop opened for an app row and forwards the package,
     * status value and optional end time.
     */
    override fun switchStateCallback(
        packageName: String,
        status: ControlStatus,
        disableUntil: Long?
    ) {
        viewModel.requestChangeControlSwitchState(packageName, status.value, disableUntil)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code triggers a reload; the spinner is shown first because the reload
        // is not started by a pull.
        if (requestCode == PACKAGE_CONTROL_REQUEST_CODE) {
            refreshLayout?.isRefreshing = true
            viewModel.loadPackageInfo()
        }
    }

    companion object {
        /**
         * Builds the scope name from the class id in the same form as the constructor's default,
         * so fragments for one class share a view model.
         */
        fun newInstance(classId: Long, className: String): PackageListControlFragment {
            val args = Bundle().apply {
                putLong(CLASS_ID, classId)
                putString(CLASS_NAME, className)
            }
            // Recorded so an instance later built with the default constructor uses this class's
            // scope.
            sClassId = classId
            val fragment = PackageListControlFragment("control_classes_$classId")
            fragment.arguments = args
            return fragment
        }

        /**
         * Null until the first newInstance, so a default-built fragment before then uses the scope
         * name "control_classes_null".
         */
        private var sClassId: Long? = null
        const val CLASS_ID = "class_id"
        const val CLASS_NAME = "class_name"
        const val PACKAGE_CONTROL_REQUEST_CODE = 1003
    }

}
