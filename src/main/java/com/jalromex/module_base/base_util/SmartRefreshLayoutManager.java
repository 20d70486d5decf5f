/*
 * Installs header and footer factories in SmartRefreshLayout's static defaults, which every layout
 * created afterwards in the process shares.
 */
package com.jalromex.module_base.base_util;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * App-wide SmartRefreshLayout setup: every layout gets the classic header and footer.
 */
public class SmartRefreshLayoutManager {

    /**
     * The context parameter goes unused; each factory builds its view from the context the layout
     * passes in.
     */
    public static void initialize(Context context) {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((ctx, layout) -> new ClassicsHeader(ctx));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((ctx, layout) -> new ClassicsFooter(ctx));
    }
}
