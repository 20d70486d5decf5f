package com.jalromex.module_base.base_fg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * initViews runs here, once per created view, so subclasses can use requireView() in it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        if (immersionBar()) {
            ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().init();
        }
    }

    protected abstract int getLayoutId();

    protected void initViews() {

    }

    /**
     * Top-level pages return true to set the window's status bar (transparent, dark text) when
     * their view is created.
     */
    protected boolean immersionBar() {
        return false;
    }
}
