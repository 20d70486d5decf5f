// Stand-in for ARouter's IRouteRoot (com.alibaba:arouter-api): puts group name -> group table class.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
