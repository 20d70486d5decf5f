/*
 * Registers the only route in the JZ group, an activity screen opened through the path key
 * /JZ/TIPS.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_login.activity.ServerTipsActivity;

import java.util.Map;

public class ARouter$$Group$$JZ implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its upper case while the stored path is lowercased; null means no declared
    // parameter types.
    atlas.put("/JZ/TIPS", RouteMeta.build(RouteType.ACTIVITY, ServerTipsActivity.class, "/jz/tips", "jz", null, -1, Integer.MIN_VALUE));
  }
}
