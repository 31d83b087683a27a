/*
 * Incoming-call panel inflated from the accept_control layout: a completed slide on the
 * SlideButton becomes onAccept, and a tap on the cancel button becomes onReject, both sent to one
 * AcceptControlListener. Events that arrive while no listener is set are dropped.
 */
package com.talnelin.imkit.liteav.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.talnelin.imkit.R;

public class AcceptControl extends RelativeLayout {
    private AppCompatButton mCancelBtn;        // 取消
    private SlideButton     mSlideBtn;  // 接听
    /**
     * The single receiver for both events; setting a new one replaces the old, and null silences
     * the panel.
     */
    private AcceptControlListener mListener;

    public AcceptControl(Context context) {
        this(context, null);
    }

    public AcceptControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AcceptControl(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so init runs exactly once per instance; the
     * four-argument RelativeLayout constructor exists from API 21.
     */
    public AcceptControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.accept_control, this);
        mSlideBtn = findViewById(R.id.accept_btn);
        mCancelBtn = findViewById(R.id.cancel_btn);
        // mListener is read when the event fires, not captured here, so a listener set after
        // construction still gets the callbacks.
        mSlideBtn.setListener(new SlideButton.SlideButtonListener() {
            @Override
            public void onOver() {
                if (mListener != null) {
                    mListener.onAccept();
                }
            }
        });
        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReject();
                }
            }
        });
    }

    public void setListener(AcceptControlListener listener) {
        this.mListener = listener;
    }
}
