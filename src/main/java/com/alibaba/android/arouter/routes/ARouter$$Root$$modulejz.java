/*
 * Maps the group name module_Jz to the class that loads that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulejz implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key must match the first path segment of the group's routes exactly, including case.
    routes.put("module_Jz", ARouter$$Group$$module_Jz.class);
  }
}
