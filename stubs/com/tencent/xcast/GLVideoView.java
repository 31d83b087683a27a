// Stand-in for the xcast A/V engine's video view: a plain View that keeps its settings and draws nothing.
package com.tencent.xcast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class GLVideoView extends View {
    public interface VideoViewEvent {
        void onDrawBegin(GLVideoView view);

        void onDrawEnd(GLVideoView view);

        void onImageSizeChange(GLVideoView view, int width, int height);
    }

    private String viewId = "";
    private VideoViewEvent videoViewEvent;
    private boolean mirrorHorizontal;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public GLVideoView(Context context) {
        super(context);
    }

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setVideoViewEvent(VideoViewEvent event) {
        this.videoViewEvent = event;
    }

    public VideoViewEvent getVideoViewEvent() {
        return videoViewEvent;
    }

    public void setVideoViewBounds(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    public void setMirrorHorizontal(boolean mirror) {
        this.mirrorHorizontal = mirror;
    }

    public boolean isMirrorHorizontal() {
        return mirrorHorizontal;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /** Copies what the view shows (nothing is rendered here: the bitmap stays as given). */
    public void getBitmap(Bitmap bitmap) {
    }
}
