/*
 * Maps the group name module_newspaper to the class that fills its route table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulenewspaper implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key matches the first segment of the /module_newspaper path.
    routes.put("module_newspaper", ARouter$$Group$$module_newspaper.class);
  }
}
