package com.jalromex.module_base.play

import android.content.Context
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.AudioBean

/**
 * The radio list RadioPlayActivity stored on the application before starting RadioPlayService,
 * or an empty list when none was stored.
 */
fun getRadioList(context: Context): List<AudioBean> {
    return BaseApplication.getInstance().saveRadioList ?: emptyList()
}
