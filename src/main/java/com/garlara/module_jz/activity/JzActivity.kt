/*
 * Shows the activity_jz layout and adds nothing else beyond BaseActivity.
 */
package com.garlara.module_jz.activity

import com.garlara.module_jz.R
import com.jalromex.module_base.base_ac.BaseActivity

class JzActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_jz
    }
}
