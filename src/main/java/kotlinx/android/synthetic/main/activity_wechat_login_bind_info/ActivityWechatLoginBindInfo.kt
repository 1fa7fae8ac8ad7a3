/*
 * Gives Activity typed properties for the views of one layout. Each getter calls findViewById on
 * every read and caches nothing, so reading a view in a loop repeats the lookup, and the view is
 * found in whatever content view the activity currently holds.
 */
package kotlinx.android.synthetic.main.activity_wechat_login_bind_info

import android.app.Activity
import com.zalnerex.launcher.user.R

// The views of layout activity_wechat_login_bind_info, looked up by id in the activity.

val Activity.wechat_bind_toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(R.id.wechat_bind_toolbar)

/**
 * The declared type must match the view with this id in the layout; a view of another class fails
 * with a ClassCastException when the property is read.
 */
val Activity.scroll_view: android.widget.ScrollView
    get() = findViewById(R.id.scroll_view)

val Activity.iv_wechat_head: android.widget.ImageView
    get() = findViewById(R.id.iv_wechat_head)

val Activity.tv_wechat_name: android.widget.TextView
    get() = findViewById(R.id.tv_wechat_name)

val Activity.tv_change_account: android.widget.TextView
    get() = findViewById(R.id.tv_change_account)

val Activity.tv_change_phone: android.widget.TextView
    get() = findViewById(R.id.tv_change_phone)

val Activity.ll_account_login: android.widget.LinearLayout
    get() = findViewById(R.id.ll_account_login)

val Activity.et_account: android.widget.EditText
    get() = findViewById(R.id.et_account)

val Activity.et_password: android.widget.EditText
    get() = findViewById(R.id.et_password)

val Activity.tv_bind_account: android.widget.TextView
    get() = findViewById(R.id.tv_bind_account)

val Activity.ll_phone_login: android.widget.LinearLayout
    get() = findViewById(R.id.ll_phone_login)

val Activity.et_mobile: android.widget.EditText
    get() = findViewById(R.id.et_mobile)

val Activity.et_mobile_code: android.widget.EditText
    get() = findViewById(R.id.et_mobile_code)

val Activity.tv_login_mobile_code: android.widget.TextView
    get() = findViewById(R.id.tv_login_mobile_code)

val Activity.tv_bind_phone: android.widget.TextView
    get() = findViewById(R.id.tv_bind_phone)
