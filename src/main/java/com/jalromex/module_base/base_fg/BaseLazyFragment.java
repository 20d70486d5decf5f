package com.jalromex.module_base.base_fg;

/**
 * Defers loading until the fragment is first resumed after its views are set up.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean loaded;

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    /**
     * A recreated view starts empty, so it loads again on its first resume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    protected void loadData() {

    }
}
