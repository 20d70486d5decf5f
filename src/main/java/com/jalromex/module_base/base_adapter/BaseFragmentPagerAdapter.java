package com.jalromex.module_base.base_adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalromex.module_base.base_fg.BaseFragment;

import java.util.List;

/**
 * Pager adapter over a caller-supplied fragment list. The list is kept by reference, so later
 * edits to it need notifyDataSetChanged before the pager sees them.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.mFragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list reports zero pages in getCount, so a position only reaches this lookup when
        // the list exists.
        if (mFragments != null) {
            return mFragments.get(position);
        }
        return null;
    }

    // Each fragment's own id: FragmentPagerAdapter finds pages in the FragmentManager by it, so a
    // new adapter on the same pager shows its own fragments, not an earlier one's at that position.
    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }
}
