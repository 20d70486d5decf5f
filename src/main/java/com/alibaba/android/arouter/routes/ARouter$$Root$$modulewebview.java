/*
 * Maps the group name module_webview to the class that loads its routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulewebview implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key is lowercase, which matches the first path segment used in that group.
    routes.put("module_webview", ARouter$$Group$$module_webview.class);
  }
}
