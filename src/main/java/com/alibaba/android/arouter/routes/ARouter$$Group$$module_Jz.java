/*
 * Fills the module_Jz route table with three entries, two activity screens and one fragment, keyed
 * by their mixed-case paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_jz.activity.ArticleTextActivity;
import com.garlara.module_jz.activity.SpecialInfoActivity;
import com.garlara.module_jz.fragment.JzFragment;

import java.util.Map;

public class ARouter$$Group$$module_Jz implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key says ArticleInfo_Activity but the target is ArticleTextActivity, so callers must
    // pass this exact key string and not the class name.
    atlas.put("/module_Jz/ArticleInfo_Activity", RouteMeta.build(RouteType.ACTIVITY, ArticleTextActivity.class, "/module_jz/articleinfo_activity", "module_jz", null, -1, Integer.MIN_VALUE));
    // A FRAGMENT route: navigating to it yields a fragment instance rather than starting a new
    // screen.
    atlas.put("/module_Jz/JzFragment", RouteMeta.build(RouteType.FRAGMENT, JzFragment.class, "/module_jz/jzfragment", "module_jz", null, -1, Integer.MIN_VALUE));
    // The path priority is -1 here, the same as for every route in this group.
    atlas.put("/module_Jz/SpecialInfo_Activity", RouteMeta.build(RouteType.ACTIVITY, SpecialInfoActivity.class, "/module_jz/specialinfo_activity", "module_jz", null, -1, Integer.MIN_VALUE));
  }
}
