/*
 * Keeps a single MediaPlayer and a single pending callback. Starting a new file first stops the
 * current one, which reports false to its own callback. Every play ends in finish, which releases
 * the player and passes the result to the callback once, whether the play completed, failed to
 * start or was stopped.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time.
 */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer mPlayer;
    private Callback mPlayCallback;

    /** Told when playing ends: true when it played to the end. */
    public interface Callback {
        void onCompletion(Boolean success);
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void startPlay(String filePath, Callback callback) {
        stopPlay();
        mPlayCallback = callback;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            mPlayer.setOnCompletionListener(mp -> finish(true));
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // A bad path or a failed prepare reports false at once, before startPlay returns.
            finish(false);
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            finish(false);
        }
    }

    private void finish(boolean success) {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states, for example after an
                // error. The exception is ignored so that release still runs.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared before the call, so a callback that starts another play installs its own
        // callback without it being wiped.
        Callback callback = mPlayCallback;
        mPlayCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }
}
