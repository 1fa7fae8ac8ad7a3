/*
 * Gives screens that need the Application the same page channels as the plain screen view model.
 * Page state is held in MutableLiveData and one-shot signals in SingleLiveEvent. Rx subscriptions
 * are gathered in one CompositeDisposable, which is emptied when the ViewModel is cleared.
 */
package com.zalnerex.launcher.common.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent
import com.zalnerex.launcher.router.Postcard
import io.reactivex.disposables.CompositeDisposable

/**
 * A screen's view model that needs the application.
 */
abstract class AbsAndroidViewModel(application: Application) : AndroidViewModel(application), PageActions {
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
        // clear() disposes every current subscription before the base class finishes, yet leaves
        // the container usable for later adds, unlike dispose().
        compositeDisposable.clear()
        super.onCleared()
    }
}
