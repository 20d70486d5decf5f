/*
 * Holds one shared playlist, reached through the lazily created instance, with its songs, current
 * index, current song and play mode. initData fills the list from getRadioList, and replacing it
 * keeps the same list object. startAudio, nextAudio and previousAudio move the index according to
 * the mode and return the song at it. setCurrentAudio marks a song as current and finds its index.
 * switchPlayMode cycles order, single and random, showing a toast that names the new mode.
 */
package com.jalromex.module_base.play

import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.AudioBean
import com.jalromex.module_base.base_util.ToasUtil
import razerdp.util.PopupUtils

/**
 * des: 播放模式 列表
 */
class PlayList private constructor() {

    /**
     * This is not always the song at currentIndex, because setCurrentAudio stores its argument
     * even when that song is not in the list.
     */
    private var currentAudio: AudioBean? = null//当前歌曲
    private var currentIndex = 0//当前歌曲索引
    private var currentAudioList: MutableList<AudioBean> = mutableListOf()//歌曲列表
    private var playMode =
        PlayMode.ORDER_PLAY_MODE//默认播放模式

    /**
     * Only the song list is replaced; the index, the current song and the mode are kept.
     */
    fun initData() {
        replacePlayList(getRadioList(BaseApplication.getInstance().applicationContext))
    }

    /**
     * 播放模式    默认列表循环，单曲循环，随机播放
     */
    class PlayMode {
        companion object {
            /**
             * These ints are what switchPlayMode and getCurrentMode return to callers.
             */
            const val SINGLE_PLAY_MODE = 99//单曲循环播放
            const val RANDOM_PLAY_MODE = 999//随机播放
            const val ORDER_PLAY_MODE = 9//列表循环播放
        }
    }

    /**
     * 替换播放列表
     * @param replaceList
     */
    private fun replacePlayList(replaceList: List<AudioBean>) {
        // The list is cleared and refilled in place, so the list returned earlier by getPlayList
        // shows the new contents.
        currentAudioList.let {
            it.clear()
            it.addAll(replaceList)
        }
    }

    fun currentAudio(): AudioBean? {
        return currentAudio
    }

    /**
     * 设置当前播放
     * @param audioBean
     */
    fun setCurrentAudio(audioBean: AudioBean) {
        // A song missing from the list gets index 0 but still becomes the current song.
        currentIndex = getIndexByAudio(audioBean)
    }

    /**
     * 开始播放歌曲
     * @return
     */
    fun startAudio(): AudioBean? {
        if (!PopupUtils.isListEmpty(currentAudioList)) {
            // Returns the first entry and makes it the current index.
            currentIndex = 0
            currentAudio = currentAudioList[0]
        }
        return currentAudio
    }

    /**
     * 下一首歌
     * @return
     */
    fun nextAudio(): AudioBean? {
        if (!PopupUtils.isListEmpty(currentAudioList)) {
            // Single mode and unknown modes leave the index as it is, so the same song is returned
            // again.
            when (playMode) {
                PlayMode.SINGLE_PLAY_MODE -> {
                }
                // Wraps from the last entry to the first: with 5 songs, index 4 goes to 0.
                PlayMode.ORDER_PLAY_MODE -> currentIndex =
                    if (currentIndex < currentAudioList.size - 1) currentIndex + 1 else 0
                // Random mode may pick the same index again, since getRandom includes both ends.
                PlayMode.RANDOM_PLAY_MODE -> currentIndex =
                    getRandom(0, currentAudioList.size - 1)
                else -> {
                }
            }
            currentAudio = currentAudioList[currentIndex]
        } else {
            // An empty list resets the current song to null; the index is left unchanged.
            currentAudio = null
        }
        return currentAudio
    }

    /**
     * 上一首歌
     * @return
     */
    fun previousAudio(): AudioBean? {
        if (!PopupUtils.isListEmpty(currentAudioList)) {
            when (playMode) {
                PlayMode.SINGLE_PLAY_MODE -> {
                }
                // Wraps from the first entry to the last.
                PlayMode.ORDER_PLAY_MODE -> currentIndex =
                    if (currentIndex > 0) currentIndex - 1 else currentAudioList.size - 1
                PlayMode.RANDOM_PLAY_MODE -> currentIndex =
                    getRandom(0, currentAudioList.size - 1)
                else -> {
                }
            }
            currentAudio = currentAudioList[currentIndex]
        } else {
            currentAudio = null
        }
        return currentAudio
    }

    /**
     * 播放模式切换
     */
    fun switchPlayMode(): Int {
        // Each call moves one step in the cycle order, single, random and back to order.
        when (playMode) {
            PlayMode.SINGLE_PLAY_MODE -> {
                ToasUtil.showTextToas("随机播放")
                playMode =
                    PlayMode.RANDOM_PLAY_MODE
            }
            PlayMode.ORDER_PLAY_MODE -> {
                ToasUtil.showTextToas("单曲循环")
                playMode =
                    PlayMode.SINGLE_PLAY_MODE
            }
            PlayMode.RANDOM_PLAY_MODE -> {
                ToasUtil.showTextToas("列表循环")
                playMode =
                    PlayMode.ORDER_PLAY_MODE
            }
            else -> {
            }
        }
        return playMode
    }

    fun getCurrentMode(): Int {
        return playMode
    }


    /**
     * 删除播放列表
     */
    fun clear() {
        // Only the song and the list are reset; currentIndex and playMode keep their values.
        currentAudio = null
        replacePlayList(ArrayList())
    }

    /**
     * Songs are compared with ==, and the first match wins. A missing song returns 0, the same
     * result as a match at the first position. This method also sets currentAudio.
     */
    private fun getIndexByAudio(audioBean: AudioBean): Int {
        currentAudio = audioBean
        val size = currentAudioList.size
        for (i in 0 until size) {
            if (audioBean == currentAudioList[i]) {
                return i
            }
        }
        return 0
    }

    //获取音乐播放列表
    fun getPlayList(): List<AudioBean> {
        // Returns the backing list itself, not a copy.
        return currentAudioList
    }

    //获取音乐播放列表长度
    fun getPlayListSize(): Int {
        return currentAudioList.size
    }

    /*定义获取单例对象的静态方法*/
    companion object {
        /**
         * Built once on first access, and the synchronized lazy mode means concurrent first calls
         * get the same object.
         */
        val instance: PlayList by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayList()
        }
    }
}
