/*
 * Sets the activity's layout through data binding and loads UrlCache.httpUrl into its WebView when
 * init runs.
 */
package com.zalnerex.launcher.debug

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalnerex.launcher.R
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.data.cache.UrlCache
import com.zalnerex.launcher.databinding.ActivityWebViewBinding

/**
 * A WebView test page: the main server's address.
 */
class WebViewActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        // setContentView both inflates the layout and attaches it, so the WebView is already in
        // the activity when loadUrl is called.
        DataBindingUtil.setContentView<ActivityWebViewBinding>(this, R.layout.activity_web_view).debugWebView.loadUrl(UrlCache.httpUrl)
    }
}
