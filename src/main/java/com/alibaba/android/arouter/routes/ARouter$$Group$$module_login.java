/*
 * Fills the module_login route table with four activity routes: Login, bind_tel and two
 * change-password screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garlara.module_login.activity.BindTelActivity;
import com.garlara.module_login.activity.ChangePasswordActivity;
import com.garlara.module_login.activity.ChangePasswordStyle1Activity;
import com.garlara.module_login.activity.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$module_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key uses a capital L, while the stored path is all lowercase.
    atlas.put("/module_login/Login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/module_login/login", "module_login", null, -1, Integer.MIN_VALUE));
    // The key is already lowercase, so it matches the stored path exactly.
    atlas.put("/module_login/bind_tel", RouteMeta.build(RouteType.ACTIVITY, BindTelActivity.class, "/module_login/bind_tel", "module_login", null, -1, Integer.MIN_VALUE));
    // Both change-password screens are separate routes, so the caller's key chooses which one
    // opens.
    atlas.put("/module_login/change_password", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/module_login/change_password", "module_login", null, -1, Integer.MIN_VALUE));
    // The style1 variant maps to ChangePasswordStyle1Activity under its own key.
    atlas.put("/module_login/change_style1_password", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordStyle1Activity.class, "/module_login/change_style1_password", "module_login", null, -1, Integer.MIN_VALUE));
  }
}
