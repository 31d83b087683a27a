/*
 * Provides two video buttons for a call screen, camera on/off and camera flip, each with a text
 * label. Clicks are forwarded to a VideoControlListener set through setListener. The owner pushes
 * button state back through setCameraActivated and setFlipCameraActivated, so the view itself
 * keeps no camera state.
 */
package com.talnelin.imkit.liteav.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

public class VideoControl extends RelativeLayout {

    private CallButton mFlipCameraBtn;
    private TextView mFlipCameraTextView;
    private CallButton mCameraBtn;
    private TextView mCameraTextView;

    private VideoControlListener mListener;

    public VideoControl(Context context) {
        this(context, null);
    }

    public VideoControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControl(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.video_control, this);

        mFlipCameraBtn = findViewById(R.id.flip_camera_control);
        mFlipCameraTextView = findViewById(R.id.flip_camera_tv);
        // The camera label starts in its closing form, the same text setCameraActivated(true)
        // sets.
        mFlipCameraTextView.setText("翻转镜头");

        mCameraBtn = findViewById(R.id.camera_control);
        mCameraTextView = findViewById(R.id.camera_tv);
        mCameraTextView.setText("关闭摄像头");

        mFlipCameraBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setListener is called are dropped.
                if (mListener != null) {
                    mListener.onFlipCameraClick();
                }
            }
        });

        mCameraBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCameraClick();
                }
            }
        });
    }

    public void setListener(VideoControlListener listener) {
        mListener = listener;
    }

    /**
     * Updates both the button look and the label; the label offers closing the camera when
     * activated and opening it otherwise.
     */
    public void setCameraActivated(boolean activated) {
        mCameraBtn.setControlActivated(activated);
        mCameraTextView.setText(activated ? "关闭摄像头" : "开启摄像头");
    }

    /**
     * Changes only the button look; the flip label stays fixed.
     */
    public void setFlipCameraActivated(boolean activated) {
        mFlipCameraBtn.setControlActivated(activated);
    }
}
