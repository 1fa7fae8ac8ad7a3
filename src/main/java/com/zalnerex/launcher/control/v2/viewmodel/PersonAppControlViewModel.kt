/*
 * Loads and changes how one app is controlled for one student. A page sets userId, userName,
 * packageName and appName before calling anything. initData sets the title, shows progress and
 * posts the fetched detail to detailInfo. requestChangePersonControlState sends a new state and,
 * on success, posts the matching enum to changePersonControlState. Both methods hide progress when
 * the request ends, whether it succeeded or failed, and post a failure's message to showMessage.
 */
package com.zalnerex.launcher.control.v2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsViewModel
import com.zalnerex.launcher.common.data.entity.AppDetailBean
import com.zalnerex.launcher.common.data.entity.PersonAppDetailBean
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.adapter.describeConfigs
import com.zalnerex.launcher.control.v2.data.PersonControlStateEnum
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver

/**
 * One app as it is controlled for one student, and the student's own state for it.
 */
class PersonAppControlViewModel : AbsViewModel() {
    private val controlRepository = ControlRepository()
    var userId: Long? = null
    var userName: String? = null
    var className: String? = null
    var packageName: String? = null
    var appName: String? = null

    val title = MutableLiveData<String>()
    val detailInfo = MutableLiveData<PersonAppDetailBean>()
    val changePersonControlState = MutableLiveData<PersonControlStateEnum>()

    fun initData() {
        // Two spaces sit on each side of the bar, and a null name leaves its side empty, e.g. "Li
        // |  ".
        title.set("${userName.orEmpty()}  |  ${appName.orEmpty()}")
        showProgress("请求数据中")
        // A null userId is sent as 0 and a null packageName as "".
        controlRepository.requestPersonAppDetail(userId ?: 0, packageName.orEmpty())
            .doFinally { hideProgress() }
            .subscribe(object : MyObserver<PersonAppDetailBean>(compositeDisposable) {
                override fun onNext(t: PersonAppDetailBean) = detailInfo.set(t)

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMessage.set(e.message)
                }
            })
    }

    /**
     * Hands the configs to describeConfigs from the adapter package and returns its result.
     */
    fun dealConfigData(configs: List<AppDetailBean.Configs>) = describeConfigs(configs)

    /**
     * @param forceAll a [PersonControlStateEnum] code
     */
    fun requestChangePersonControlState(forceAll: Int) {
        showProgress("请求中")
        controlRepository.requestChangePersonControlState(userId ?: 0, packageName.orEmpty(), forceAll)
            .doFinally { hideProgress() }
            .subscribe(object : MyObserver<Boolean>(compositeDisposable) {
                // Posts the enum for the code that was sent rather than anything read from the
                // reply, whatever Boolean the server returns.
                override fun onNext(t: Boolean) = changePersonControlState.set(PersonControlStateEnum.getEnumByCode(forceAll))

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMessage.set(e.message)
                }
            })
    }
}
