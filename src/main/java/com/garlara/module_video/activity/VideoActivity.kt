/*
 * Shows the activity_video layout through BaseActivity and adds nothing else.
 */
package com.garlara.module_video.activity

import com.garlara.module_video.R
import com.jalromex.module_base.base_ac.BaseActivity

class VideoActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_video
}
