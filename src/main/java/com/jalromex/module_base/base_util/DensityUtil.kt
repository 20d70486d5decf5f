/*
 * Converts dp to pixels by delegating to dip2px, and reports the screen width in pixels from the
 * current display metrics.
 */
package com.jalromex.module_base.base_util

import android.content.Context
import com.jalromex.module_base.play.dip2px

object DensityUtil {

    fun dp2px(context: Context, dp: Float): Int = dip2px(context, dp)

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
