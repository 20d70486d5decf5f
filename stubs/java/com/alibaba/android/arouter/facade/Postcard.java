// Stand-in for ARouter's Postcard (com.alibaba:arouter-api): a path plus the extras to hand to its
// destination. with(Bundle) adds the bundle's entries to the extras already set.
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /** A fragment route gives a new fragment; an activity route starts it and gives null. */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
