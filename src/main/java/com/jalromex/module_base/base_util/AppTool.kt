package com.jalromex.module_base.base_util

import android.content.Context

object AppTool {

    /**
     * The versionName of the installed app.
     */
    fun getVersionName(context: Context): String? {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
