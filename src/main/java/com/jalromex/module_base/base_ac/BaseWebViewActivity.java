package com.jalromex.module_base.base_ac;

import android.webkit.WebView;

import com.jalromex.module_base.html.HtmlUtil;

/**
 * Base for screens that show article HTML in a WebView.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    /**
     * Sets up the WebView and loads content as HTML markup, not as a URL.
     */
    public void initWebView(WebView webView, String content) {
        HtmlUtil.initWebView(webView, content);
    }
}
