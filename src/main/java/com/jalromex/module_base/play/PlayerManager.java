package com.jalromex.module_base.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalromex.module_base.base_api.res_data.AudioBean;
import com.jalromex.module_base.base_util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the radio list held by PlayList with one MediaPlayer and reports to the registered
 * AudioObservers on the main thread.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final int STATUS_START = 200;
    private static final int STATUS_RESUME = 300;
    private static final int STATUS_PAUSE = 400;
    private static final long PROGRESS_INTERVAL = 1000;

    public static PlayerManager instance = new PlayerManager();

    public static PlayerManager getInstance() {
        return instance;
    }

    private final List<AudioObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayList playList = PlayList.Companion.getInstance();
    private Context context;
    private MediaPlayer mediaPlayer;
    // Only a prepared player may be started, paused or asked for its position.
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int current = mediaPlayer.getCurrentPosition();
                int total = mediaPlayer.getDuration();
                for (AudioObserver observer : new ArrayList<>(observers)) {
                    observer.onProgress(current, total);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private PlayerManager() {
    }

    /**
     * Loads the stored radio list and plays its first item.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
        playList.initData();
        AudioBean first = playList.startAudio();
        if (first != null) {
            // Moves the list's index back to the first item.
            playList.setCurrentAudio(first);
        }
        for (AudioObserver observer : new ArrayList<>(observers)) {
            observer.onPlayMode(playList.getCurrentMode());
        }
        play(first);
    }

    /**
     * A newly registered observer is told the loaded item and whether it plays, since those
     * callbacks do not come again.
     */
    public void register(AudioObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
            AudioBean current = playList.currentAudio();
            if (mediaPlayer != null && current != null) {
                observer.onAudioBean(current);
                observer.onPlayStatus(isPlaying() ? STATUS_START : STATUS_PAUSE);
            }
        }
    }

    public void unregister(AudioObserver observer) {
        observers.remove(observer);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * Pauses while playing, otherwise resumes a prepared item.
     */
    public void controlPlay() {
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            notifyStatus(STATUS_PAUSE);
        } else if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            notifyStatus(STATUS_RESUME);
            startProgress();
        }
    }

    public void previous() {
        if (mediaPlayer != null) {
            play(playList.previousAudio());
        }
    }

    public void next() {
        if (mediaPlayer != null) {
            play(playList.nextAudio());
        }
    }

    /**
     * Stops the current item, keeping the player for the next list.
     */
    public void reset() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            prepared = false;
            notifyStatus(STATUS_PAUSE);
        }
    }

    /**
     * Releases the player and empties the list. Observers are not told, so a hidden play bar
     * stays hidden.
     */
    public void clear() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playList.clear();
    }

    private void play(AudioBean audioBean) {
        handler.removeCallbacks(progressTask);
        mediaPlayer.reset();
        prepared = false;
        if (audioBean == null) {
            return;
        }
        for (AudioObserver observer : new ArrayList<>(observers)) {
            observer.onAudioBean(audioBean);
        }
        if (TextUtils.isEmpty(audioBean.getPath())) {
            for (AudioObserver observer : new ArrayList<>(observers)) {
                observer.onReset();
            }
            notifyStatus(STATUS_PAUSE);
            return;
        }
        try {
            mediaPlayer.setDataSource(context, Uri.parse(audioBean.getPath()));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("PlayerManager: cannot play " + audioBean.getPath() + ": " + e.getMessage());
            mediaPlayer.reset();
            notifyStatus(STATUS_PAUSE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        notifyStatus(STATUS_START);
        startProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        play(playList.nextAudio());
    }

    /**
     * Handled here so a failed item does not fall through to onCompletion and skip on.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e("PlayerManager: error " + what + "/" + extra);
        handler.removeCallbacks(progressTask);
        mp.reset();
        prepared = false;
        notifyStatus(STATUS_PAUSE);
        return true;
    }

    private void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void notifyStatus(int status) {
        for (AudioObserver observer : new ArrayList<>(observers)) {
            observer.onPlayStatus(status);
        }
    }
}
