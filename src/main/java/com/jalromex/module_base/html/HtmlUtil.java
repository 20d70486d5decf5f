/*
 * Renders HTML text into text views through RichText, or into a WebView as a full page. The
 * WebView path cleans the input with jsoup's relaxed safelist and wraps it in a page with a mobile
 * viewport and image-scaling CSS. It then loads the page with caching off. initCacheDir sets up
 * RichText's cache directory, and recycler releases its resources.
 */
package com.jalromex.module_base.html;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zzhoujay.richtext.RichText;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HtmlUtil {


  public static void setHtml(Context context, String richText, TextView tView) {
    tView.setTextSize(16);
    // Null or empty text shows a fixed placeholder message instead of rendering.
    if (TextUtils.isEmpty(richText)) {
      tView.setText("暂无介绍");
    } else {
      RichText.from(richText).into(tView);
    }
  }
  public static void recycler() {
    RichText.recycle();
  }

  public static void initCacheDir(Context context){
    RichText.initCacheDir(context);
  }

  public static void setHtml(Context context, String richText, HtmlTextView tView) {
    tView.setTextSize(16);
    if (TextUtils.isEmpty(richText)) {
      tView.setText("暂无介绍");
    } else {
      RichText
          .from(richText)
          .into(tView);
    }

  }

  /**
   * The url argument is treated as HTML content, not an address: getNewContent cleans and wraps
   * it, and it is loaded with a null base URL.
   */
  public static void initWebView(WebView webView, String url) {
    // 设置与Js交互的权限
    webView.getSettings().setJavaScriptEnabled(true);
    WebSettings settings = webView.getSettings();
    //关闭webview中缓存
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    settings.setBuiltInZoomControls(false);
    settings.setUseWideViewPort(true);

    // The later call that turns overview mode on takes the place of this setting.
    settings.setLoadWithOverviewMode(false);
    settings.setDisplayZoomControls(false);
    settings.setSupportZoom(false);
    settings.setLoadsImagesAutomatically(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setAllowFileAccess(true); //设置允许访问文件数据
    settings.setSaveFormData(true);
    settings.setGeolocationEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    // TEXT_AUTOSIZING exists from API 19; older releases use single-column layout instead.
    if (Build.VERSION.SDK_INT >= 19) {
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    } else {
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    settings.setLoadWithOverviewMode(true);

    webView.loadDataWithBaseURL(null, getNewContent(url), "text/html", "utf-8", null);
  }

  private static String getNewContent(String htmltext) {
    // The relaxed safelist drops tags and attributes outside its list, such as scripts. A null
    // input stays null, and string concatenation then puts the text null in the body.
    String body = htmltext == null ? null : Jsoup.clean(htmltext, Safelist.relaxed());
    String html = getHtmlData(body);
    Document doc = Jsoup.parse(html);
    Elements elements = doc.getElementsByTag("img");
    for (Element element : elements) {
      element.attr("width", "100%").attr("height", "auto");
    }
    return html;
  }

  private static String getHtmlData(String bodyHTML) {
    String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style><style>body{text-align: justify; text-justify: inter-ideograph;} h2{text-indent: 3%!important;}</style></head><body>";
    String end = "</body></html>";
    return head + bodyHTML + end;
  }

}
