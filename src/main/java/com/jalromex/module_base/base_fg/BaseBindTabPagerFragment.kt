/*
 * Wires a MagicIndicator tab strip to a ViewPager inside a fragment, with pages as child
 * fragments. bind sets up the navigator, pager adapter and tap handling, then links the two
 * widgets.
 */
package com.jalromex.module_base.base_fg

import androidx.viewpager.widget.ViewPager
import com.jalromex.module_base.base_adapter.BaseFragmentPagerAdapter
import com.jalromex.module_base.base_adapter.IndicatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

abstract class BaseBindTabPagerFragment : BaseFragment() {

    fun bind(magic_indicator: MagicIndicator, view_pager: ViewPager, array: Array<String?>, fragments: MutableList<BaseFragment>) {
        val commonNavigator = CommonNavigator(mContext)
        val adapter = IndicatorAdapter(array)
        // With three titles the tabs stretch evenly across the width; with four or more they keep
        // their own width and the strip can scroll.
        if (array.size < 4) {
            commonNavigator.isAdjustMode = true
        }
        commonNavigator.adapter = adapter
        magic_indicator.navigator = commonNavigator
        // The child fragment manager is used because these pages live inside this fragment.
        view_pager.adapter = BaseFragmentPagerAdapter(childFragmentManager, fragments)
        // Keeps three pages on each side alive, whatever the fragment count.
        view_pager.offscreenPageLimit = 3
        adapter.setOnIndicatorTapClickListener(object : IndicatorAdapter.OnIndicatorTapClickListener {
            override fun onTabClick(index: Int) {
                view_pager.currentItem = index
            }
        })
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }
}
