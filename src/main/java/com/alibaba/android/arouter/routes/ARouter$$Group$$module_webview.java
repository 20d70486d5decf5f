/*
 * Fills the module_webview route table with an activity route and a fragment route for web views.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_webview.activity.WebViewActivity;
import com.garlara.module_webview.fragment.WebViewFragment;

import java.util.Map;

public class ARouter$$Group$$module_webview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The activity variant, opened as its own screen.
    atlas.put("/module_webview/WebviewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/module_webview/webviewactivity", "module_webview", null, -1, Integer.MIN_VALUE));
    // The fragment variant, for embedding a web view inside another screen.
    atlas.put("/module_webview/WebviewFragment", RouteMeta.build(RouteType.FRAGMENT, WebViewFragment.class, "/module_webview/webviewfragment", "module_webview", null, -1, Integer.MIN_VALUE));
  }
}
