/*
 * Plays one video in a centred popup: setVideoUrl stores the address, initPopupContent attaches
 * the receiver group, hands the address to the view and starts, and closing the popup stops
 * playback.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.video.ReceiverGroupManager;

/**
 * Plays a video from its address; playback stops when the popup closes.
 */
public class VideoPlayPopupView extends CenterPopupView {

    private BaseVideoView mVideoView;
    private String videoUrl;

    public VideoPlayPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_video_play;
    }

    /**
     * Must run before the popup content is initialised, since the address is read only once there.
     */
    public VideoPlayPopupView setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mVideoView = findViewById(R.id.videoView_play);
        findViewById(R.id.iv_video_close).setOnClickListener(v -> dismiss());
        // The receiver group is attached before the data source is set and playback starts.
        mVideoView.setReceiverGroup(ReceiverGroupManager.get().getReceiverGroup(getContext()));
        mVideoView.setDataSource(new DataSource(videoUrl));
        mVideoView.start();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Skips stopping when initPopupContent never assigned the view.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
}
