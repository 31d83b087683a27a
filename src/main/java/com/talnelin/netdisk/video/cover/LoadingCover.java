/*
 * A progress spinner that is visible from creation until playback starts, hides on start, resume
 * or error, and shows again on stop.
 */
package com.talnelin.netdisk.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Loading indicator shown until playback starts and again after it stops.
 */
public class LoadingCover extends BaseCover {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return new ProgressBar(context);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Any other event leaves the spinner's visibility as it was.
        if (eventCode == PLAYER_EVENT_ON_START || eventCode == PLAYER_EVENT_ON_RESUME || eventCode == PLAYER_EVENT_ON_ERROR) {
            setCoverVisibility(View.GONE);
        } else if (eventCode == PLAYER_EVENT_ON_STOP) {
            setCoverVisibility(View.VISIBLE);
        }
    }
}
