/*
 * Filters the open class's students by name, reading the class id and package from the shared
 * StudentInfoCacheUtils that the pages fill in. dataType selects which list is searched and which
 * LiveData gets the matches. The first search of each type fetches the whole list and keeps it.
 * Later searches filter the kept list with no request. Every search also posts to emptyData
 * whether the matches are empty.
 */
package com.zalnerex.launcher.control.v2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.base.AbsViewModel
import com.zalnerex.launcher.common.data.entity.StudentControlInfoEntity
import com.zalnerex.launcher.common.data.entity.StudentSimpleInfo
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.control.v2.utils.StudentInfoCacheUtils
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import io.reactivex.Observable

/**
 * Finds the students of the open class whose names hold the text typed: as students
 * ([TYPE_STUDENT]), or with how the open app is controlled for each ([TYPE_APP_STUDENT]). The
 * class's list is asked once and searched after.
 */
class SearchStudentModel : AbsViewModel() {
    private val controlRepository = ControlRepository()
    /**
     * The shared singleton is read at each search, so a class or app set later is used by the next
     * search.
     */
    private val cache = StudentInfoCacheUtils.getInstance()
    private var dataType = TYPE_STUDENT
    /**
     * Null until the first successful fetch; an empty answer is kept as an empty list and is not
     * asked for again.
     */
    private var students: List<StudentSimpleInfo>? = null
    private var studentTimes: List<StudentControlInfoEntity>? = null

    val className: String? get() = cache.className
    val packageName: String? get() = cache.packageName
    val appName: String? get() = cache.appName

    val studentControlData = MutableLiveData<List<StudentSimpleInfo>>()
    val studentTimeData = MutableLiveData<List<StudentControlInfoEntity>>()
    val emptyData = MutableLiveData<Boolean>()

    /**
     * Set it before searching, because a switch keeps each type's list apart and does not refetch.
     */
    fun setDataType(type: Int) {
        dataType = type
    }

    fun loadDataByText(text: String) {
        // With no class set, the request is sent for class id 0.
        val classId = cache.classId ?: 0
        if (dataType == TYPE_APP_STUDENT) {
            // Matching is a case-sensitive substring test, so empty text matches every student,
            // while a null name matches only empty text.
            load(studentTimes, { controlRepository.requestAppStudents(classId, packageName.orEmpty()) }, { studentTimes = it }) { list ->
                list.filter { it.userName.orEmpty().contains(text) }.also { studentTimeData.set(it) }
            }
        } else {
            // A null list from the class model becomes an empty list, so it can be kept like any
            // other answer.
            load(students, { ModelFactory.classModel.reqStuClassList(classId).map { it ?: emptyList() } }, { students = it }) { list ->
                list.filter { it.name.orEmpty().contains(text) }.also { studentControlData.set(it) }
            }
        }
    }

    private fun <T : Any> load(
        cached: List<T>?, request: () -> Observable<List<T>>, keep: (List<T>) -> Unit, show: (List<T>) -> List<T>
    ) {
        // A kept list is filtered and posted again with no request.
        if (cached != null) {
            emptyData.set(show(cached).isEmpty())
            return
        }
        // Nothing is kept when a request fails, so the next search asks again.
        request().subscribe(object : MyObserver<List<T>>(compositeDisposable) {
            override fun onNext(t: List<T>) {
                keep(t)
                emptyData.set(show(t).isEmpty())
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                showMessage.set(e.message)
            }
        })
    }

    companion object {
        const val TYPE_STUDENT = 0
        const val TYPE_APP_STUDENT = 1
    }
}
