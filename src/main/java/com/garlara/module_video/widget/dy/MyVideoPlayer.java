package com.garlara.module_video.widget.dy;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The short-video pager's player: JiaoZi's standard player. Java, so that Kotlin callers reach
 * Jzvd's statics (goOnPlayOnPause, releaseAllVideos, ...) on this class's name.
 */
public class MyVideoPlayer extends JzvdStd {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops this page's playback, frees its engine and shows the page in its first state again. */
    public void resetPlayView() {
        reset();
    }
}
