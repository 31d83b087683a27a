// Stand-in for PlayerBase's BaseCover: a receiver with a view laid over the video.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public abstract class BaseCover implements IReceiver {
    private final View view;
    private BaseVideoView player;

    public BaseCover(Context context) {
        view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    public View getView() {
        return view;
    }

    public void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    protected BaseVideoView getPlayer() {
        return player;
    }

    @Override
    public void bindPlayer(BaseVideoView player) {
        this.player = player;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }
}
