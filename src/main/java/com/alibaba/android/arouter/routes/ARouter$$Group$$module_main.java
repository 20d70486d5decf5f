/*
 * Registers the single module_main route, pointing at MainActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.cn.main.MainActivity;

import java.util.Map;

public class ARouter$$Group$$module_main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers reach the main screen with the key /module_main/Main, matched case for case.
    atlas.put("/module_main/Main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/module_main/main", "module_main", null, -1, Integer.MIN_VALUE));
  }
}
