package com.garlara.cn.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garlara.cn.main.impl.TabPagerListener

/**
 * Main pager adapter. Page count and pages come from the listener; only the current page is
 * resumed.
 */
class VpAdapterMain(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var listener: TabPagerListener? = null

    // Set before the adapter is given to the pager; without a listener there are no pages.
    fun setListener(listener: TabPagerListener) {
        this.listener = listener
    }

    override fun getCount(): Int = listener?.count() ?: 0

    override fun getItem(position: Int): Fragment = listener!!.getFragment(position)
}
