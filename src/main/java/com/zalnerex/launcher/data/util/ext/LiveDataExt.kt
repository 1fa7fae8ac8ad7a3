package com.zalnerex.launcher.data.util.ext

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The current value.
 */
fun <T> LiveData<T>.get(): T? = value

/**
 * Sets the value now on the main thread, or posts it from any other.
 */
fun <T> MutableLiveData<T>.set(value: T?) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}
