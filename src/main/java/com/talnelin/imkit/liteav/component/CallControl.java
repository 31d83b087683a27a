/*
 * In-call control strip inflated from call_control: a hangup image plus mic and voice CallButtons.
 * A tap on any of the three only notifies one CallControlListener, and the control never changes
 * its own state on a tap. The activated look of mic and voice is set from outside through
 * setMicActivated and setVoiceActivated, which pass the flag straight to the buttons.
 */
package com.talnelin.imkit.liteav.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnelin.imkit.R;

public class CallControl extends RelativeLayout {
    private ImageView mHangupControl;   // 挂断
    private CallButton mMicControl;  // 麦克风
    private CallButton     mVoiceControl;    // 扬声器
    /**
     * Looked up at each tap; while null, all three buttons are inert.
     */
    private CallControlListener mListener;

    public CallControl(Context context) {
        this(context, null);
    }

    public CallControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallControl(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CallControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The ids looked up here must exist in call_control with matching view types; otherwise
     * findViewById returns null or the assignment fails with a cast error.
     */
    private void init(Context context) {
        inflate(context, R.layout.call_control, this);
        mHangupControl = findViewById(R.id.hangup_control);
        mMicControl = findViewById(R.id.mic_control);
        mVoiceControl = findViewById(R.id.voice_control);
        mHangupControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHangupClick();
                }
            }
        });
        mMicControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMicClick();
                }
            }
        });
        mVoiceControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onVoiceClick();
                }
            }
        });
    }

    public CallControlListener getListener() {
        return mListener;
    }

    public void setListener(CallControlListener listener) {
        this.mListener = listener;
    }

    /**
     * Only updates the button's displayed state and does not call the listener, so calling it from
     * onMicClick cannot loop.
     */
    public void setMicActivated(boolean isActivated) {
        mMicControl.setControlActivated(isActivated);
    }

    public void setVoiceActivated(boolean isActivated) {
        mVoiceControl.setControlActivated(isActivated);
    }

}
