/*
 * Shows the user's collected items under tabs, or an empty view when there are none. Tab data is
 * read from the CollectUtil singleton, and the first element of each pair is passed to one
 * MyCollectFragment held in the frame layout. initViews runs the base class setup first, then
 * wires the back button and builds the content.
 */
package com.garlara.module_jz.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.garlara.module_jz.R
import com.garlara.module_jz.fragment.MyCollectFragment
import com.jalromex.module_base.base_ac.BaseBindTabPagerActivity
import com.jalromex.module_base.update.CollectUtil

class MyCollectActivity : BaseBindTabPagerActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_collect
    }

    /**
     * The base setup runs before any lookups here, so the layout is in place before views are
     * found.
     */
    override fun initViews() {
        super.initViews()
        initListeners()
        initViewpagerAndTab()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener { finish() }
    }

    fun initViewpagerAndTab() {
        val collectUtil = CollectUtil.getInstance();
        val collectTabData = collectUtil.getCollectTabData()
        // With no tab data, no fragment is added, the empty view is shown and the frame is hidden.
        if (collectTabData.size > 0) {
            val tabKeys: MutableList<String> = ArrayList<String>()
            for (tab in collectTabData) {
                tabKeys.add(tab.first)
            }
            // One fragment receives only the first element of every tab pair, in the same order as
            // the tab data. A re-created screen keeps the fragment restored with it.
            if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.frameLayout, MyCollectFragment(0, "collect", tabKeys))
                .commit()
        } else {
            findViewById<View>(R.id.base_empt_view).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.frameLayout).visibility = View.GONE
        }
    }

}
