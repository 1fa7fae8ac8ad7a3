/*
 * Binds a WeChat sign-in to an existing user, either with account and password or with a phone
 * number and SMS code. init sets the layout, hooks the view model's LiveData to the views, then
 * wires the tabs, text watchers and buttons, and only then creates the countdown widget for the
 * send-code button. The view model reads the launch intent, holds the authCode added to each bind
 * request, and sends the code, the login and activity results. The activity only collects field
 * values and toggles which input block is visible.
 */
package com.zalnerex.launcher.user.login

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.widget.CircleBitmapDrawable
import com.zalnerex.launcher.common.widget.IntervalButtonWidget
import com.zalnerex.launcher.component.ext.onClick
import com.zalnerex.launcher.component.widget.verify.ActivationCodeDialog
import com.zalnerex.launcher.data.entity.WeChatBindRequest
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.data.util.ext.setupActionBar
import com.zalnerex.launcher.user.R
import com.zalnerex.launcher.user.utils.SoftKeyBoardListener
import com.zalnerex.launcher.user.vm.WeChatLoginBindModel
import kotlinx.android.synthetic.main.activity_wechat_login_bind_info.*

//绑定微信

class WeChatLoginBindInfoActivity : AbsActivity() {

    private var placeHeight: Int = 0

    private var isFirstShow = true //是否第一次显示 键盘
    /**
     *  判断是否禁用获取验证码按钮
     */
    private lateinit var intervalButtonWidget: IntervalButtonWidget

    private lateinit var viewModel: WeChatLoginBindModel

    // The order is safe because the observers and watchers only touch intervalButtonWidget when
    // they fire later. Because it is lateinit, any of them firing before it is assigned would
    // throw.
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_wechat_login_bind_info)
        initViewModel()
        initClick()
        // The widget drives tv_login_mobile_code. It shows the default label when idle and
        // formatStr while counting down.
        intervalButtonWidget = IntervalButtonWidget(tv_login_mobile_code, "获取验证码")
        intervalButtonWidget.formatStr = "%s秒后重新发送"
    }

    override fun statusBarColor() = R.color.white

    private fun initViewModel() {
        viewModel = obtainViewModel(WeChatLoginBindModel::class.java)
        viewModel.initExtras(intent)
        // The countdown starts only when the view model posts this event, not on the click itself.
        // A send that never posts leaves the button ready to be pressed again.
        viewModel.startReqMobileCode.observe(this@WeChatLoginBindInfoActivity, Observer {
            intervalButtonWidget.start()
        })
        viewModel.showVerifyDeviceDialog.observe(this@WeChatLoginBindInfoActivity, Observer {
            ActivationCodeDialog().show(supportFragmentManager)
        })
        // Loads the avatar as a Bitmap into a SimpleTarget, not straight into the ImageView, so it
        // can be wrapped in a CircleBitmapDrawable and drawn round.
        viewModel.headImgUrl.observe(this@WeChatLoginBindInfoActivity, Observer {
            Glide.with(this@WeChatLoginBindInfoActivity)
                    .load(it)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                            iv_wechat_head.setImageDrawable(CircleBitmapDrawable(resource))
                        }
                    })
        })
        viewModel.nickName.observe(this@WeChatLoginBindInfoActivity, Observer {
            tv_wechat_name.text = it
        })
    }

    private fun initClick() {

        // Each tab click makes its own label dark and bold and shows its block, while the other
        // tab turns gray and normal and its block is GONE.
        tv_change_account?.onClick {
            tv_change_account.setTextColor(ContextCompat.getColor(this@WeChatLoginBindInfoActivity, R.color.black_dark))
            tv_change_phone.setTextColor(ContextCompat.getColor(this@WeChatLoginBindInfoActivity, R.color.gray))
            tv_change_account.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_change_phone.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            ll_account_login.visibility= View.VISIBLE
            ll_phone_login.visibility= View.GONE
        }

        tv_change_phone?.onClick {
            tv_change_account.setTextColor(ContextCompat.getColor(this@WeChatLoginBindInfoActivity, R.color.gray))
            tv_change_phone.setTextColor(ContextCompat.getColor(this@WeChatLoginBindInfoActivity, R.color.black_dark))
            tv_change_account.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_change_phone.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            ll_account_login.visibility= View.GONE
            ll_phone_login.visibility= View.VISIBLE

        }

        // 短信登录 发送验证码
        tv_login_mobile_code?.onClick {
            viewModel.sendMobileCode(et_mobile.text.toString())
        }
        // Selects the account tab when the screen opens, so the password block is shown first.
        tv_change_account?.performClick()

        //account
        val accountHandler = object : TextWatcher {
            // One watcher is shared by both account fields, so editing either one rechecks both.
            override fun afterTextChanged(s: Editable?) {
                // Bind stays disabled until the trimmed account and trimmed password are both
                // non-empty.
                tv_bind_account.isEnabled = !TextUtils.isEmpty(et_account.text.toString().trim()) && !TextUtils.isEmpty(et_password.text.toString().trim())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }

        val phoneHandler = object : TextWatcher {
            // Shared by the phone and code fields. Bind needs both fields filled after trimming.
            override fun afterTextChanged(s: Editable?) {
                val enable = !TextUtils.isEmpty(et_mobile.text.toString().trim()) && !TextUtils.isEmpty(et_mobile_code.text.toString().trim())
                tv_bind_phone.isEnabled = enable
                // While the countdown runs, this watcher does not change the send-code button.
                // Otherwise it is enabled from the untrimmed length: 10 typed digits keep it
                // disabled, and the 11th enables it.
                if (!intervalButtonWidget.isStart()) {
                    tv_login_mobile_code?.isEnabled = et_mobile.text.toString().length >= 11 //手机号满11位才可获取验证码
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }

        wechat_bind_toolbar?.apply {
            setupActionBar(this) {
                setDisplayHomeAsUpEnabled(true)
            }
            setNavigationIcon(R.drawable.nav_back_grey_selector)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }

        et_account?.addTextChangedListener(accountHandler)

        et_password?.addTextChangedListener(accountHandler)

        et_mobile?.addTextChangedListener(phoneHandler)
        et_mobile_code?.addTextChangedListener(phoneHandler)

        // Both bind buttons call the same viewModel.login. They differ only in which
        // WeChatBindRequest factory builds the request.
        tv_bind_account?.onClick{
            val account = et_account.text.trim().toString()
            val authCode = viewModel.authCode
            val pwd = et_password.text.trim().toString()
            // A null authCode is sent as an empty string, not skipped.
            viewModel.login(WeChatBindRequest.passwordLogin(account, authCode ?: "", pwd))
        }
        tv_bind_phone?.onClick{
            val mobile = et_mobile.text.trim().toString()
            val authCode = viewModel.authCode
            val code = et_mobile_code.text.trim().toString()
            viewModel.login(WeChatBindRequest.phoneLogin(mobile, authCode ?: "", code))
        }

        SoftKeyBoardListener.setListener(this@WeChatLoginBindInfoActivity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // post defers the scroll until the pending layout pass caused by the keyboard has run.
            // The view then moves 220 pixels down so the form stays above the keyboard.
            override fun keyBoardShow(height: Int) {
                // 显示
                scroll_view?.post {
                    scroll_view.scrollBy(0, 220)
                }
            }

            override fun keyBoardHide(height: Int) {
                // 隐藏
                scroll_view?.post {
                    // Undoes the show's shift, so the form returns to its place
                    scroll_view.scrollBy(0, -220)
                }
            }
        })
    }

    // Results are forwarded after super, so the view model handles every request code this
    // activity receives.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }
}
