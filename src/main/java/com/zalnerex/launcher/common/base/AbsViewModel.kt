package com.zalnerex.launcher.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent

/**
 * A screen's view model: asks its page to show or hide the progress, show a toast or finish.
 */
abstract class AbsViewModel : ViewModel(), PageActions {
    override val progress = MutableLiveData<String?>()
    override val toast = SingleLiveEvent<String>()
    override val finish = SingleLiveEvent<Unit>()
}

/**
 * What a view model asks of its page. progress holds the message shown, or null for none.
 */
interface PageActions {
    val progress: MutableLiveData<String?>
    val toast: SingleLiveEvent<String>
    val finish: SingleLiveEvent<Unit>

    fun showProgress(message: String) = progress.postValue(message)

    fun hideProgress() = progress.postValue(null)

    fun showToast(message: String) = toast.postValue(message)
}
