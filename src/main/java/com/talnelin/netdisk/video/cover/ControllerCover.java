/*
 * A text button over the video that toggles the player between pause and resume, and relabels
 * itself after each player event.
 */
package com.talnelin.netdisk.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Play / pause control over the video.
 */
public class ControllerCover extends BaseCover {

    private TextView mStateTv;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        mStateTv = new TextView(context);
        mStateTv.setText("播放");
        // With no player attached the tap does nothing.
        mStateTv.setOnClickListener(v -> {
            if (getPlayer() == null) {
                return;
            }
            if (getPlayer().isPlaying()) {
                getPlayer().pause();
            } else {
                getPlayer().resume();
            }
        });
        return mStateTv;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // The label names the action a tap would take: 暂停 while the player is playing, 播放
        // otherwise, recomputed on every player event.
        mStateTv.setText(getPlayer() != null && getPlayer().isPlaying() ? "暂停" : "播放");
    }
}
