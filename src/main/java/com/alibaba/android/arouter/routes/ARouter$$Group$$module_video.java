/*
 * Fills the module_video route table with a fragment entry and an activity entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_video.activity.SmallVideoInfoActivity;
import com.garlara.module_video.fragment.VideoFragment;

import java.util.Map;

public class ARouter$$Group$$module_video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This route is a fragment, so navigation yields an instance instead of opening a screen.
    atlas.put("/module_video/videoFragment", RouteMeta.build(RouteType.FRAGMENT, VideoFragment.class, "/module_video/videofragment", "module_video", null, -1, Integer.MIN_VALUE));
    // The key has three segments, yet it still sits in the module_video group, which is named by
    // its first segment only.
    atlas.put("/module_video/videoFragment/SmallVide_dy_info", RouteMeta.build(RouteType.ACTIVITY, SmallVideoInfoActivity.class, "/module_video/videofragment/smallvide_dy_info", "module_video", null, -1, Integer.MIN_VALUE));
  }
}
