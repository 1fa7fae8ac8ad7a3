package com.zalnerex.launcher.data.util.ext

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.base.AbsFragment
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.base.PageActions

/**
 * Makes the app's view models, whether they take the application or nothing.
 */
fun obtainViewModelFactory(): ViewModelProvider.Factory =
    ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.instance)

/**
 * The view model of [viewModelClass] kept by [owner]; a page owner shows what it asks.
 */
fun <T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, viewModelClass: Class<T>): T =
    ViewModelProvider(owner, obtainViewModelFactory()).get(viewModelClass).also { bind(owner, it) }

fun <T : ViewModel> ComponentActivity.obtainViewModel(viewModelClass: Class<T>): T = obtainViewModel(this, viewModelClass)

@JvmName("obtainFragmentViewModel")
fun <T : ViewModel> Fragment.obtainViewModel(viewModelClass: Class<T>): T = obtainViewModel(this as ViewModelStoreOwner, viewModelClass)

/**
 * The view model of [viewModelClass] that the fragment shares with its host activity.
 */
fun <T : ViewModel> obtainViewModel(fragment: Fragment, viewModelClass: Class<T>): T =
    obtainViewModel(fragment.requireActivity(), viewModelClass)

@PublishedApi
internal fun bind(owner: Any, viewModel: ViewModel) {
    if (viewModel !is PageActions) return
    when (owner) {
        is AbsActivity -> owner.bindPageActions(viewModel)
        is AbsFragment -> owner.bindPageActions(viewModel)
    }
}

/**
 * A lazily made view model of this activity, shown through it as obtainViewModel does.
 */
inline fun <reified VM : ViewModel> ComponentActivity.myViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    val lazy = ViewModelLazy(VM::class, { viewModelStore }, factoryProducer ?: { obtainViewModelFactory() })
    return lazy { lazy.value.also { bind(this, it) } }
}
