/*
 * Fills the module_Tv route table with a fragment entry and a video-info activity entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_tv.activity.TvVideoInfoActivity;
import com.garlara.module_tv.fragment.TvFragment;

import java.util.Map;

public class ARouter$$Group$$module_Tv implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A fragment route: navigation returns an instance for the caller to place.
    atlas.put("/module_Tv/TvFragment", RouteMeta.build(RouteType.FRAGMENT, TvFragment.class, "/module_tv/tvfragment", "module_tv", null, -1, Integer.MIN_VALUE));
    // An activity route whose key and class name match, apart from the stored path being
    // lowercased.
    atlas.put("/module_Tv/TvVideoInfoActivity", RouteMeta.build(RouteType.ACTIVITY, TvVideoInfoActivity.class, "/module_tv/tvvideoinfoactivity", "module_tv", null, -1, Integer.MIN_VALUE));
  }
}
