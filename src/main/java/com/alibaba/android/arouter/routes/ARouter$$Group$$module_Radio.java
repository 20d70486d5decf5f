/*
 * Fills the module_Radio route table with one fragment route and one activity route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_radio.activity.RadioPlayActivity;
import com.garlara.module_radio.fragment.RadioFragment;

import java.util.Map;

public class ARouter$$Group$$module_Radio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The fragment route, looked up by this exact mixed-case key.
    atlas.put("/module_Radio/RadioFragment", RouteMeta.build(RouteType.FRAGMENT, RadioFragment.class, "/module_radio/radiofragment", "module_radio", null, -1, Integer.MIN_VALUE));
    // The key names RadioInfoActivity while the class opened is RadioPlayActivity, so renaming the
    // class leaves the path string callers use unchanged.
    atlas.put("/module_Radio/RadioInfoActivity", RouteMeta.build(RouteType.ACTIVITY, RadioPlayActivity.class, "/module_radio/radioinfoactivity", "module_radio", null, -1, Integer.MIN_VALUE));
  }
}
