// Stand-in for LoadSir's LoadService (com.kingja.loadsir): a FrameLayout put in the target's place
// that holds the original content and shows either it or one callback's layout.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final List<Callback> callbacks;
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadService(Object target, Callback.OnReloadListener onReloadListener, List<Callback> callbacks) {
        this.onReloadListener = onReloadListener;
        this.callbacks = callbacks;
        View content = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0)
                : (View) target;
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        loadLayout = new FrameLayout(content.getContext());
        loadLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(loadLayout, index, params);
        views.put(SuccessCallback.class, content);
        showSuccess();
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    /** Shows the registered callback of that class, inflating its layout the first time. */
    public void showCallback(Class<? extends Callback> callback) {
        if (!views.containsKey(callback)) {
            View view = null;
            for (Callback c : callbacks) {
                if (c.getClass() == callback) {
                    view = c.createView(loadLayout.getContext(), loadLayout, onReloadListener);
                }
            }
            if (view == null) {
                throw new IllegalArgumentException(callback.getSimpleName() + " was not added to LoadSir");
            }
            loadLayout.addView(view);
            views.put(callback, view);
        }
        for (Map.Entry<Class<? extends Callback>, View> e : views.entrySet()) {
            boolean shown = e.getKey() == callback;
            // The content stays laid out while hidden; the state layouts are removed from layout.
            e.getValue().setVisibility(shown ? View.VISIBLE
                    : e.getKey() == SuccessCallback.class ? View.INVISIBLE : View.GONE);
        }
    }
}
