package com.garlara.module_webview.fragment

import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalromex.module_base.R
import com.jalromex.module_base.base_fg.BaseFragment

/**
 * Shows the page at the address passed under "url" (RouterUtil.launchWebFragment); without one it
 * loads nothing.
 */
class WebViewFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.webview_layout
    }

    override fun initViews() {
        super.initViews()
        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Links open inside this view instead of in a browser.
        webView.webViewClient = WebViewClient()
        val url = arguments?.getString("url")
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        }
    }
}
