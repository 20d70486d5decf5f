/*
 * Hosts the mine_navigation graph. initViews does not call the base version; it builds a
 * NavHostFragment for that graph and places it in nav_host_fragment.
 */
package com.garlara.module_jz.activity

import androidx.navigation.fragment.NavHostFragment
import com.garlara.module_jz.R
import com.jalromex.module_base.base_ac.BaseActivity

class MineActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initViews() {
        showFrgment()
    }

    fun showFrgment() {
        var navigation = R.navigation.mine_navigation
        var navHost = NavHostFragment.create(navigation)
        // Making the host the primary navigation fragment lets it take back presses before the
        // activity does.
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, navHost)
            .setPrimaryNavigationFragment(navHost)
            .commit()
    }

}
