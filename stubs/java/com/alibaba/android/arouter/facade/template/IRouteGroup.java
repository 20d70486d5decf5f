// Stand-in for ARouter's IRouteGroup (com.alibaba:arouter-api): a route table that puts its routes,
// keyed by path, into the atlas.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
