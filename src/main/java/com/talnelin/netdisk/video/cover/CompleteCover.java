/*
 * A text cover that starts hidden and appears when the player reports that playback has completed.
 */
package com.talnelin.netdisk.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Shown when the video has played to its end.
 */
public class CompleteCover extends BaseCover {

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        TextView view = new TextView(context);
        view.setText("播放完成");
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Visibility is decided again on every player event: the completion event shows the text
        // and any later event, such as a new start, hides it.
        setCoverVisibility(eventCode == PLAYER_EVENT_ON_PLAY_COMPLETE ? View.VISIBLE : View.GONE);
    }
}
