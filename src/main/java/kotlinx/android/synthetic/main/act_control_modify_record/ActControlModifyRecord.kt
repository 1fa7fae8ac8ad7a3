package kotlinx.android.synthetic.main.act_control_modify_record

import android.app.Activity
import com.zalnerex.launcher.control.R

// The views of layout act_control_modify_record, looked up by id in the activity.

val Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById(R.id.refresh_layout)

val Activity.rv_record: com.yanzhenjie.recyclerview.SwipeRecyclerView
    get() = findViewById(R.id.rv_record)
