/*
 * Holds shared constants for the update flow: a download-URL key and two update-type codes.
 */
package com.evtatra.wine.core.update

class Constants {
    companion object {
        const val APK_DOWNLOAD_URL = "url"

        //更新类型
        const val TYPE_DIALOG = 1 //弹窗形式
        const val TYPE_NOTIFICATION = 2 //通知栏形式
    }

}
