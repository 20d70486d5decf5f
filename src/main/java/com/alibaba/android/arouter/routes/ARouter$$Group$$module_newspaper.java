/*
 * Registers the single fragment route of the module_newspaper group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_newspaper.fragment.NewsPaperFragment;

import java.util.Map;

public class ARouter$$Group$$module_newspaper implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps a lowercase n followed by a capital F, and callers must match it exactly.
    atlas.put("/module_newspaper/newspaperFragment", RouteMeta.build(RouteType.FRAGMENT, NewsPaperFragment.class, "/module_newspaper/newspaperfragment", "module_newspaper", null, -1, Integer.MIN_VALUE));
  }
}
