/*
 * A text cover that starts hidden and appears when the player reports an error.
 */
package com.talnelin.netdisk.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Shown when the video can't be played.
 */
public class ErrorCover extends BaseCover {

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        TextView view = new TextView(context);
        view.setText("播放出错");
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Visibility is recomputed on each event, so any event after the error, for instance a
        // restart, hides the message again.
        setCoverVisibility(eventCode == PLAYER_EVENT_ON_ERROR ? View.VISIBLE : View.GONE);
    }
}
