/*
 * Loads a student's control details for a time range from ControlRepository and spreads one
 * StudentControlInfoEntity into several LiveData views: the app usage list, the curfew text, the
 * per-app authorizations and the campus-mode authorization. Each view is a Transformations.map of
 * studentControlData, so each successful loadData refreshes all of them together. A second request
 * changes the per-person control state and takes its package name from the campus-mode view, so it
 * needs loadData to have delivered data while that view is observed. Progress and errors go
 * through the base class's showProgress, hideProgress and showMessage.
 */
package com.zalnerex.launcher.control.v2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.zalnerex.launcher.common.base.AbsViewModel
import com.zalnerex.launcher.common.data.entity.StudentControlInfoEntity
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.data.PersonControlStateEnum
import com.zalnerex.launcher.control.v2.utils.DateTimeUtils
import com.zalnerex.launcher.data.util.ext.action
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver

class StudentControlAppsViewModel : AbsViewModel() {
    private val controlRepository: ControlRepository = ControlRepository()
    /**
     * This is the single source for every mapped LiveData below, and only loadData's success path
     * writes it.
     */
    private val studentControlData: MutableLiveData<StudentControlInfoEntity> = MutableLiveData()
    val appsData: LiveData<List<StudentControlInfoEntity.AppUseTimeDTO>> =
        Transformations.map(studentControlData) { it.apps }
    /**
     * Shows the curfew as begin-end, each formatted by DateTimeUtils, with a missing begin or end
     * time passed as 0; with no curfew the text is empty.
     */
    val curfewData: LiveData<String> = Transformations.map(studentControlData) {
        if (it.curfew != null) {
            "${DateTimeUtils.transformDateTextToHHmm(it.curfew!!.beginTime ?: 0)}" +
                    "-${DateTimeUtils.transformDateTextToHHmm(it.curfew!!.endTime ?: 0)}"
        } else {
            ""
        }

    }
    val userAuthResponsesData: LiveData<List<StudentControlInfoEntity.UserAuthResponse>> =
        Transformations.map(studentControlData) { it.userAuthResponses }
    val campusModeUserAuth: LiveData<StudentControlInfoEntity.UserAuthResponse> =
        Transformations.map(studentControlData) { it.campusModeUserAuth }
    /**
     * Written after loading, from the server's forceAll code, and after a successful change
     * request, from the requested code.
     */
    val changePersonSchoolControlState: MutableLiveData<PersonControlStateEnum> = MutableLiveData()

    fun loadData(userId: Long) {
        // A non-positive id is not requested, so the screen is finished instead.
        if (userId <= 0) {
            finish.action()
            return
        }
        showProgress("请求数据中")
        dragLoading.value = true
        // The pair's first and second values become the start and end of the requested usage
        // range.
        val time = DateTimeUtils.getWeekTimeFromTime(System.currentTimeMillis())
        controlRepository.requestStudentUseTimeDetail(userId, time.first, time.second)
            .doFinally {
                hideProgress()
                // Uses postValue because doFinally may run on whichever thread ends the stream.
                dragLoading.postValue(false)
            }
            .subscribe(object : MyObserver<StudentControlInfoEntity>(compositeDisposable) {
                override fun onNext(result: StudentControlInfoEntity) {
                    super.onNext(result)
                    studentControlData.postValue(result)
                    changePersonSchoolControlState.set(
                        PersonControlStateEnum.getEnumByCode(
                            result.campusModeUserAuth?.forceAll
                        )
                    )
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMessage.set(e.message)
                }
            })
    }

    /**
     * 请求修改单独管理状态
     * @param forceAll [PersonControlStateEnum]
     */
    fun requestChangePersonSchoolControlState(userId: Long, forceAll: Int) {
        showProgress("请求中")
        // A mapped view holds a value only while it is observed and after loadData has delivered
        // data, so otherwise an empty package name is sent.
        val packageName = campusModeUserAuth.value?.packageName ?: ""
        controlRepository.requestChangePersonControlState(userId, packageName, forceAll)
            .doFinally {
                hideProgress()
            }
            .subscribe(object : MyObserver<Boolean>(compositeDisposable) {
                override fun onNext(result: Boolean) {
                    super.onNext(result)
                    // Any emitted Boolean counts as success, and the shown state becomes the
                    // requested code.
                    changePersonSchoolControlState.set(PersonControlStateEnum.getEnumByCode(forceAll))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMessage.set(e.message)
                }
            })
    }
}
