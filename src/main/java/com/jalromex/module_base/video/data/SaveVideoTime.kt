/*
 * Interface for saving and reading back a video's playback time per news_id and file, reporting
 * results through BaseVideoActivity callback types.
 */
package com.jalromex.module_base.video.data

import com.jalromex.module_base.video.BaseVideoActivity

interface SaveVideoTime {
    fun saveVideoTime(
        news_id: String,
        file: String,
        time: Int,
        finish: BaseVideoActivity.SaveVideoTime
    )

    fun getVideoTime(
        news_id: String,
        file: String,
        callBack: BaseVideoActivity.ResultVideoTime
    )
}
