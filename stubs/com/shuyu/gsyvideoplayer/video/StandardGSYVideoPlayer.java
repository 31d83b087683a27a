// Stand-in for GSYVideoPlayer: a video view with back and full-screen buttons over a cover picture.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private String title;
    private float speed = 1f;
    private boolean touchWidget;
    private boolean needOrientationUtils = true;
    private VideoAllCallBack callBack;
    private int pausedAt = -1;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        videoView.setOnPreparedListener(mp -> {
            thumbContainer.setVisibility(GONE);
            applySpeed(mp);
            if (callBack != null) {
                callBack.onPrepared(url);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (callBack != null) {
                callBack.onAutoComplete(url);
            }
        });
        GSYVideoManager.register(this);
    }

    private void applySpeed(android.media.MediaPlayer mp) {
        try {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (Exception ignored) {
            // not prepared or not supported: the speed applies at the next start
        }
    }

    /**
     * cacheWithPlay is ignored and true is always returned, whereas GSYVideoPlayer can cache the
     * video while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view);
        thumbContainer.setVisibility(VISIBLE);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * The flag is only stored here; GSYVideoPlayer uses it to turn on its touch gestures.
     */
    public void setIsTouchWiget(boolean touch) {
        touchWidget = touch;
    }

    public void setNeedOrientationUtils(boolean need) {
        needOrientationUtils = need;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * soundTouch is ignored, and the new speed reaches the player only at its next prepare, not at
     * once as in GSYVideoPlayer.
     */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            pausedAt = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onVideoResume() {
        if (pausedAt >= 0) {
            videoView.seekTo(pausedAt);
            videoView.start();
            pausedAt = -1;
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void release() {
        videoView.stopPlayback();
    }
}
