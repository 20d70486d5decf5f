/*
 * Maps the group name module_Radio to the class that loads its route table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleradio implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The capital R in the key matches the route paths in that group.
    routes.put("module_Radio", ARouter$$Group$$module_Radio.class);
  }
}
