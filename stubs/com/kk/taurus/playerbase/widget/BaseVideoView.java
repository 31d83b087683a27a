// Stand-in for PlayerBase's BaseVideoView (a media engine): keeps the source and play state and tells the covers.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class BaseVideoView extends FrameLayout {
    private ReceiverGroup receiverGroup;
    private DataSource dataSource;
    private boolean playing;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReceiverGroup(ReceiverGroup group) {
        removeAllViews();
        receiverGroup = group;
        for (IReceiver receiver : group.getReceivers().values()) {
            receiver.bindPlayer(this);
            if (receiver instanceof BaseCover) {
                addView(((BaseCover) receiver).getView());
            }
        }
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Nothing is decoded or shown here, unlike PlayerBase, which plays the source; start only sets
     * the flag by whether a source is set and sends a start or error event, with a null bundle, to
     * every receiver.
     */
    public void start() {
        playing = dataSource != null;
        send(playing ? IReceiver.PLAYER_EVENT_ON_START : IReceiver.PLAYER_EVENT_ON_ERROR);
    }

    public void pause() {
        playing = false;
        send(IReceiver.PLAYER_EVENT_ON_PAUSE);
    }

    public void resume() {
        playing = dataSource != null;
        send(IReceiver.PLAYER_EVENT_ON_RESUME);
    }

    public void stopPlayback() {
        playing = false;
        send(IReceiver.PLAYER_EVENT_ON_STOP);
    }

    private void send(int event) {
        if (receiverGroup != null) {
            for (IReceiver receiver : receiverGroup.getReceivers().values()) {
                receiver.onPlayerEvent(event, null);
            }
        }
    }
}
