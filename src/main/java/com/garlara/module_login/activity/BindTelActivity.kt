package com.garlara.module_login.activity

import com.garlara.module_login.R
import com.garlara.module_login.fragment.BindTelFragment
import com.jalromex.module_base.base_ac.BaseActivity

class BindTelActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_bind_tel
    }

    override fun initViews() {
        super.initViews()
        // An absent extra gives an empty type, which no mode matches. A re-created screen keeps
        // the fragment restored with it.
        val type = intent.getStringExtra("type")
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, BindTelFragment(type ?: "")).commit()
    }
}
