package com.zalnerex.launcher.data.util.ext

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.zalnerex.launcher.common.base.AbsActivity
import kotlin.reflect.KClass

/**
 * The view model stores that pages share, by scope name.
 */
val vMStores: MutableMap<String, VMStore> = HashMap()

/**
 * A view model store shared by the pages registered with it: it lives while one of them does,
 * and is cleared and dropped from [vMStores] when the last is destroyed.
 */
class VMStore : ViewModelStoreOwner {
    private val owners = mutableListOf<LifecycleOwner>()
    private var store: ViewModelStore? = null

    fun register(owner: LifecycleOwner) {
        if (owners.contains(owner)) return
        owners.add(owner)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                owners.remove(owner)
                if (owners.isEmpty()) {
                    vMStores.values.remove(this)
                    store?.clear()
                    store = null
                }
            }
        })
    }

    override fun getViewModelStore(): ViewModelStore = store ?: ViewModelStore().also { store = it }
}

/**
 * A view model of [viewModelClass] from the store given, made when first read; an app page that
 * asks for it shows what it asks.
 */
class MyViewModelLazy<VM : ViewModel>(
    private val ownerProducer: () -> Any,
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(storeProducer(), factoryProducer()).get(viewModelClass.java).also {
            cached = it
            (ownerProducer() as? AbsActivity)?.let { page -> bind(page, it) }
        }

    override fun isInitialized() = cached != null
}

/**
 * Shows what [viewModel] asks through [activity].
 */
fun initAbsViewModel(activity: ComponentActivity, viewModel: ViewModel) = bind(activity, viewModel)

/**
 * A view model shared by every page that asks for it under [scopeName].
 */
inline fun <reified VM : ViewModel> ComponentActivity.shareViewModels(scopeName: String): Lazy<VM> {
    val store = vMStores.getOrPut(scopeName) { VMStore() }
    store.register(this)
    return MyViewModelLazy({ this }, VM::class, { store.viewModelStore }, { obtainViewModelFactory() })
}
