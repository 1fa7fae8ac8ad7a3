/*
 * Typed Activity properties for the views of one layout, each resolved by findViewById on every
 * read with no caching. appStorageListView is typed as a RecyclerView and appStorageUsedProgress
 * as a ProgressBar, so callers can set an adapter or progress without casting.
 */
package kotlinx.android.synthetic.main.app_storage_act

import android.app.Activity
import com.zalnerex.launcher.application.R

// The views of layout app_storage_act, looked up by id in the activity.

val Activity.appStorageClearAll: android.widget.TextView
    get() = findViewById(R.id.appStorageClearAll)

val Activity.appStorageDescribe: android.widget.TextView
    get() = findViewById(R.id.appStorageDescribe)

val Activity.appStorageUsedProgress: android.widget.ProgressBar
    get() = findViewById(R.id.appStorageUsedProgress)

val Activity.appStorageUsedTip: android.widget.TextView
    get() = findViewById(R.id.appStorageUsedTip)

val Activity.tvOtherSize: android.widget.TextView
    get() = findViewById(R.id.tvOtherSize)

val Activity.tvScreenShot: android.widget.TextView
    get() = findViewById(R.id.tvScreenShot)

val Activity.tvShowMore: android.widget.TextView
    get() = findViewById(R.id.tvShowMore)

val Activity.tvClearOther: android.widget.TextView
    get() = findViewById(R.id.tvClearOther)

/**
 * Each read returns the same view, so an adapter set through one read is seen through the next.
 */
val Activity.appStorageListView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.appStorageListView)
