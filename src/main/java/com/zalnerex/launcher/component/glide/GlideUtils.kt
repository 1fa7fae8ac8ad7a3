package com.zalnerex.launcher.component.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalnerex.launcher.data.cache.UrlCache

/**
 * Loads pictures the servers give; a path without a host is on the main server.
 */
object GlideUtils {
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(null)
            return
        }
        val address = if (url.startsWith("http")) url else UrlCache.httpUrl + "/" + url.trimStart('/')
        Glide.with(view.context).load(address).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view)
    }
}
