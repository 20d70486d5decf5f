// Stand-in for Tencent SuperPlayer's SuperPlayerView (com.tencent.liteav.demo.superplayer), a video
// renderer on a native SDK that cannot run here. This plain view decodes nothing: it keeps the model
// it is asked to play, the player state and mode, and the position (seconds) it was told to start
// from, which it reports as the current position.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private SuperPlayerModel model;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.INIT;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private OnSuperPlayerViewCallback callback;
    private int recordStartTime;
    private int currentSeek;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The position (seconds) the next playWithModel starts from. */
    public void setRecordStartTime(int seconds) {
        recordStartTime = seconds;
    }

    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        currentSeek = recordStartTime;
        playerState = SuperPlayerDef.PlayerState.PLAYING;
    }

    public SuperPlayerModel getPlayerModel() {
        return model;
    }

    public int getCurrentSeek() {
        return currentSeek;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        SuperPlayerDef.PlayerMode old = playerMode;
        playerMode = mode;
        if (callback == null || old == mode) {
            return;
        }
        if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            playerState = SuperPlayerDef.PlayerState.PLAYING;
        }
    }

    /** Stops playback; the model and position stay readable. */
    public void release() {
        playerState = SuperPlayerDef.PlayerState.END;
    }

    /** Back to a fresh player: no model, position 0, window mode. */
    public void resetPlayer() {
        model = null;
        currentSeek = 0;
        recordStartTime = 0;
        playerState = SuperPlayerDef.PlayerState.INIT;
        playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    }
}
