/*
 * Holds the class the caller chose and loads its student list through ModelFactory.classModel,
 * publishing the list in studentData and any error text through showMessage; the caller sets
 * classId before calling loadStudentInfo.
 */
package com.zalnerex.launcher.control.v2.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.StudentSimpleInfo
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver

class StudentListViewModel(application: Application) : AbsAndroidViewModel(application) {
    var classId: Long? = null
    var className: String? = null
    val studentData: MutableLiveData<List<StudentSimpleInfo>> = MutableLiveData()

    fun loadStudentInfo() {
        showProgress("请求学生列表")
        // A null classId is sent as 0.
        ModelFactory.classModel.reqStuClassList(classId ?: 0)
            .doFinally {
                // Runs on completion or on error, so the progress indicator is hidden either way.
                hideProgress()
            }
            .subscribe(object : MyObserver<List<StudentSimpleInfo>?>(compositeDisposable) {
                override fun onNext(result: List<StudentSimpleInfo>) {
                    super.onNext(result)
                    studentData.set(result)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMessage.set(e.message)
                }
            })
    }
}
