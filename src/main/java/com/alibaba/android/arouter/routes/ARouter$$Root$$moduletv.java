/*
 * Maps the group name module_Tv to the class that loads its route table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduletv implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The capital T in the key matches the route paths in that group.
    routes.put("module_Tv", ARouter$$Group$$module_Tv.class);
  }
}
