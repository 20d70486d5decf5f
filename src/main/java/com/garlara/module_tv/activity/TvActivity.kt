package com.garlara.module_tv.activity

import com.garlara.module_tv.R
import com.garlara.module_tv.fragment.TvFragment
import com.jalromex.module_base.base_ac.BaseActivity

class TvActivity :BaseActivity(){


    override fun getLayoutId(): Int {
       return R.layout.activity_tv
    }

    override fun initViews() {
        super.initViews()

        // Adds a TvFragment into frameLayout, without adding to the back stack, unless a recreated
        // activity has it back already.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, TvFragment())
            .commit()
    }

}
