package com.zalnerex.launcher.reminder.dialog.utils

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zalnerex.launcher.reminder.dialog.MaterialDialog

/**
 * Closes the dialog when [page] is destroyed.
 */
fun MaterialDialog.lifecycleOwner(page: Activity): MaterialDialog = apply {
    (page as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dismiss()
    })
}
