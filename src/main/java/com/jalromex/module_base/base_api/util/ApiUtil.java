/*
 * Builds a ProjectApi implementation from the RetrofitCreateLiveDataHelper singleton, bound to the
 * U.BASE_URL address; each call asks the helper again.
 */
package com.jalromex.module_base.base_api.util;

import com.jalromex.module_base.base_api.module.ProjectApi;
import com.jalromex.module_network.api1.livedata.RetrofitCreateLiveDataHelper;
import com.jalromex.module_network.constrant.U;

/**
 * @why api类
 */
public class ApiUtil {
    /**
     * @return 项目接口
     */
    public static ProjectApi getJkProjectApi() {
        return RetrofitCreateLiveDataHelper.getInstance().create(U.BASE_URL, ProjectApi.class);
    }
}
