/*
 * Applies one fixed set of WebView settings: wide viewport with overview mode, JavaScript, DOM
 * storage, file access, and an app cache in the application's cache directory. loadUrl just
 * forwards to the view.
 */
package qz.cn.com.oa.web

import android.webkit.WebView

object WebViewHelper {
    fun configure(wv: WebView) {
        wv.settings.useWideViewPort = true
        wv.settings.loadWithOverviewMode = true
        wv.settings.javaScriptEnabled = true

        //设置滚动条风格
        wv.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        wv.settings.domStorageEnabled = true
        //缓存大小
        wv.settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        wv.settings.setAppCachePath(wv.context.applicationContext.cacheDir.absolutePath)
        wv.settings.allowFileAccess = true
        wv.settings.setAppCacheEnabled(true)
    }

    fun loadUrl(wv: WebView, url: String) {
        wv.loadUrl(url)
    }
}
