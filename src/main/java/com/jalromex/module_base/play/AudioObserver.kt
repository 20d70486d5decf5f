package com.jalromex.module_base.play

import com.jalromex.module_base.base_api.res_data.AudioBean

/**
 * Playback callbacks from PlayerManager. Every method has an empty default body, so observers
 * override only what they show.
 */
interface AudioObserver {
    /** 200 started, 300 resumed (both playing), 400 paused or stopped. */
    fun onPlayStatus(playStatus: Int) {}

    /** The item that is about to play. */
    fun onAudioBean(audioBean: AudioBean) {}

    /** Position and length in milliseconds, every second while playing. */
    fun onProgress(currentDuration: Int, totalDuration: Int) {}

    /** One of PlayList.PlayMode's values. */
    fun onPlayMode(mode: Int) {}

    /** The current item has no address, so nothing plays. */
    fun onReset() {}
}
