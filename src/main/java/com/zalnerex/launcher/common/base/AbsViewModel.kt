package com.zalnerex.launcher.common.base

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent
import com.zalnerex.launcher.data.util.ext.action
import com.zalnerex.launcher.router.Postcard
import com.zalnerex.launcher.data.util.ext.set
import io.reactivex.disposables.CompositeDisposable

/**
 * A screen's view model: asks its page to show or hide the progress, show a toast or finish.
 */
abstract class AbsViewModel : ViewModel(), PageActions {
    override val progress = MutableLiveData<String?>()
    override val toast = SingleLiveEvent<String>()
    override val showMessage = SingleLiveEvent<String?>()
    override val finish = SingleLiveEvent<Unit>()
    override val dragLoading = MutableLiveData<Boolean>()
    override val compositeDisposable = CompositeDisposable()
    override val dataLoading = MutableLiveData<Boolean>()
    override val tipDialog = SingleLiveEvent<DialogProvider.Builder>()
    override val postcard = SingleLiveEvent<Postcard>()

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}

/**
 * What a view model asks of its page. progress holds the message shown, or null for none.
 */
interface PageActions {
    val progress: MutableLiveData<String?>
    val toast: SingleLiveEvent<String>
    /** A message for the user, shown as a toast. */
    val showMessage: SingleLiveEvent<String?>
    val finish: SingleLiveEvent<Unit>
    /** Whether a pull-to-refresh is running. */
    val dragLoading: MutableLiveData<Boolean>
    /** Subscriptions ended with the view model. */
    val compositeDisposable: CompositeDisposable
    /** Whether the page's data is loading. */
    val dataLoading: MutableLiveData<Boolean>
    /** A confirm dialog for the page to show. */
    val tipDialog: SingleLiveEvent<DialogProvider.Builder>
    /** A page for the page to open. */
    val postcard: SingleLiveEvent<Postcard>

    val isLoading: Boolean get() = dataLoading.value == true

    fun getString(@StringRes id: Int): String = BaseApplication.instance.getString(id)

    fun <T> get(liveData: LiveData<T>): T? = liveData.value

    fun <T> action(liveData: MutableLiveData<T>) = liveData.action()

    fun showProgress(message: String) = progress.postValue(message)

    fun hideProgress() = progress.postValue(null)

    fun showToast(message: String) = toast.postValue(message)

    fun <T> set(liveData: MutableLiveData<T>, value: T?) = liveData.set(value)
}
