/*
 * Hosts the newspaper screen. The activity inflates its layout and places a single
 * NewsPaperFragment in the frameLayout container, and that fragment then loads the page.
 */
package com.garlara.module_newspaper.activity

import com.garlara.module_newspaper.R
import com.garlara.module_newspaper.fragment.NewsPaperFragment
import com.jalromex.module_base.base_ac.BaseActivity

class NewsPaperActivity : BaseActivity() {
    /**
     * The layout must contain the frameLayout container that initViews fills.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_news_paper
    }

    override fun initViews() {
        super.initViews()
        // A re-created screen keeps the fragment restored with it.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, NewsPaperFragment())
            .commit()
    }
}
