/*
 * Keeps one inflated layout per fragment instance and hands it back each time the fragment's view
 * is recreated, for example when navigation returns to it. Subclasses supply the layout id and may
 * override initViews, which runs on every onCreateView call, not only the first.
 */
package com.jalromex.module_base.base_fg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalromex.module_base.base_util.LogUtils;

public abstract class BaseNavFg extends Fragment {
    /**
     * Set only in onActivityCreated, so it is still null during the first onCreateView and the
     * initViews call made from it.
     */
    protected Context context;
    private View view;
    private ViewGroup parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e("--------" + (view == null));
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        // 复用已创建的视图，先从旧父布局中移除
        parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.context = getContext();
    }

    protected void initViews() {

    }

    protected abstract int getLayoutId();

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
