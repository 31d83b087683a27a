/*
 * A plain view over the video that turns each tap into pause while the player is playing and
 * resume otherwise.
 */
package com.talnelin.netdisk.video.cover;

import android.content.Context;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Touch layer over the video: a tap pauses or resumes playback.
 */
public class GestureCover extends BaseCover {

    public GestureCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        View view = new View(context);
        view.setOnClickListener(v -> {
            // Taps are ignored while no player is attached to the cover.
            if (getPlayer() != null) {
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().resume();
                }
            }
        });
        return view;
    }
}
