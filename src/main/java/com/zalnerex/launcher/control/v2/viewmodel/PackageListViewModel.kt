package com.zalnerex.launcher.control.v2.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.ClassModeConfigResponse
import com.zalnerex.launcher.common.data.entity.PackageListInfoEntity
import com.zalnerex.launcher.control.data.AppSwitchState
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.data.CurfewState
import com.zalnerex.launcher.control.data.CurfewTimeRange
import com.zalnerex.launcher.control.data.HolidaySwitchState
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import io.reactivex.Observable

/**
 * A class's app control panel, shared by the class's pages: its apps, school mode, holiday
 * switches and curfew, and the changes a teacher makes to them. A change the server takes is put
 * into the page info, so the next tap reads it.
 */
class PackageListViewModel(application: Application) : AbsAndroidViewModel(application) {
    private val controlRepository = ControlRepository()
    private var classId: Long = 0

    val pageInfo = MutableLiveData<PackageListInfoEntity>()
    val classModeConfigResponse = MutableLiveData<ClassModeConfigResponse?>()
    val refreshFlag = MutableLiveData<Boolean>()
    val changeStateResponse = MutableLiveData<AppSwitchState>()
    val changeCurfewStateResponse = MutableLiveData<CurfewState>()
    val holidaySwitchState = MutableLiveData<HolidaySwitchState>()
    val curfewTimePair = MutableLiveData<Pair<Long, Long>>()
    val curfewTimeRange = MutableLiveData<CurfewTimeRange>()

    fun setClassId(classId: Long?) {
        this.classId = classId ?: 0
    }

    fun loadPackageInfo() {
        refreshFlag.set(true)
        request(controlRepository.requestPackageInfo(classId).doFinally { refreshFlag.set(false) }) {
            pageInfo.set(it)
            classModeConfigResponse.set(it.classModeConfigResponse)
        }
    }

    /**
     * One app's control: [status] a ControlStatus code, [disableUntil] the minutes of a relief.
     */
    fun requestChangeControlSwitchState(packageName: String, status: Int, disableUntil: Long?) {
        request(controlRepository.requestChangeControlSwitchState(classId, packageName, status, disableUntil)) {
            changeStateResponse.set(it)
        }
    }

    /**
     * School mode on or off; off with [disableUntil] minutes relieves it for that long.
     */
    fun requestSchoolControlState(on: Boolean, disableUntil: Long?, status: ControlStatus) {
        request(controlRepository.requestSchoolControlState(classId, on, status.value, disableUntil)) { updateMode(it) }
    }

    fun requestSchoolControlHolidayState(holidayCancel: Boolean) {
        request(controlRepository.requestSchoolControlHolidayState(classId, holidayCancel)) { updateMode(it) }
    }

    fun requestPkgChangeHolidayState(autoCancel: Boolean) {
        request(controlRepository.requestPkgChangeHolidayState(classId, autoCancel)) {
            pageInfo.value?.autoDisableHolidayControl = it.autoCancel
            holidaySwitchState.set(it)
        }
    }

    /**
     * The curfew's control: [status] a ControlStatus code, [disableUntil] the minutes of a relief.
     */
    fun requestChangeCurfewsState(disableUntil: Long?, status: Int) {
        request(controlRepository.requestChangeCurfewsState(classId, status, disableUntil)) {
            changeCurfewStateResponse.set(it)
        }
    }

    /**
     * Asks the school's curfew span, for the curfew time to be chosen within.
     */
    fun reqControlPolicy() {
        request(controlRepository.requestControlPolicy()) { curfewTimeRange.set(it) }
    }

    fun requestChangeCurfewsTime(start: Long, end: Long) {
        request(controlRepository.requestChangeCurfewsTime(classId, start, end)) {
            pageInfo.value?.classCurfewResponse?.apply {
                this.start = it.start
                this.end = it.end
            }
            curfewTimePair.set(Pair(it.start ?: start, it.end ?: end))
        }
    }

    private fun updateMode(mode: ClassModeConfigResponse) {
        pageInfo.value?.classModeConfigResponse = mode
        classModeConfigResponse.set(mode)
    }

    private fun <T : Any> request(observable: Observable<T>, onResult: (T) -> Unit) {
        observable.subscribe(object : MyObserver<T>(compositeDisposable) {
            override fun onNext(t: T) = onResult(t)

            override fun onError(e: Throwable) {
                super.onError(e)
                showMessage.set(e.message)
            }
        })
    }
}
