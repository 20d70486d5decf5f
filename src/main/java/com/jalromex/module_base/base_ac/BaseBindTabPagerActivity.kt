/*
 * Wires a MagicIndicator tab strip to a ViewPager for an activity. bind builds a CommonNavigator
 * fed with the titles, gives the pager a fragment adapter on the activity's fragment manager,
 * sends tab taps to the pager, and then links both widgets. Titles and fragments are matched by
 * position, so both lists must be in the same order.
 */
package com.jalromex.module_base.base_ac

import androidx.viewpager.widget.ViewPager
import com.jalromex.module_base.base_adapter.BaseFragmentPagerAdapter
import com.jalromex.module_base.base_adapter.IndicatorAdapter
import com.jalromex.module_base.base_fg.BaseFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

abstract class BaseBindTabPagerActivity : BaseActivity() {

    /**
     *
     * @param magic_indicator
     * @param view_pager
     * @param array 标题数组
     * @param fragments fragment集合
     */
    fun bind(magic_indicator: MagicIndicator, view_pager: ViewPager, array: Array<String?>, fragments: MutableList<BaseFragment>) {
        val commonNavigator = CommonNavigator(this)
        val adapter = IndicatorAdapter(array)
        // Adjust mode shares the width evenly among tabs, whatever the title count.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = adapter
        magic_indicator.navigator = commonNavigator
        view_pager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments)
        // Keeps every page alive; with five fragments, none is destroyed while swiping.
        view_pager.offscreenPageLimit=fragments.size
        adapter.setOnIndicatorTapClickListener(object : IndicatorAdapter.OnIndicatorTapClickListener {
            override fun onTabClick(index: Int) {
                view_pager.currentItem = index
            }
        })
        // Done last, after navigator and pager adapter are set, so scroll and selection events
        // reach the indicator.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }
}
