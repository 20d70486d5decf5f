package com.garlara.module_webview.activity

import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalromex.module_base.R
import com.jalromex.module_base.base_ac.BaseActivity

/**
 * Route "/module_webview/WebviewActivity": shows the page at the extra "url", the key the web
 * fragment reads too; without one it loads nothing.
 */
class WebViewActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.webview_layout
    }

    override fun initViews() {
        super.initViews()
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url")
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        }
    }
}
