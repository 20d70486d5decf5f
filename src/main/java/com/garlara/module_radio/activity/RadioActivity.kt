/*
 * The radio screen only supplies its activity_radio layout to the base class.
 */
package com.garlara.module_radio.activity

import com.garlara.module_radio.R
import com.jalromex.module_base.base_ac.BaseActivity

class RadioActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_radio
    }
}
