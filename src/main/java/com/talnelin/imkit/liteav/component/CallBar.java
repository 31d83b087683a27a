/*
 * Bar with a left and a right icon, inflated from the call_bar layout; each icon tap is forwarded
 * to the matching method of one CallBarListener. The hide and show methods switch an icon between
 * GONE and VISIBLE, so a hidden icon takes no space and receives no taps.
 */
package com.talnelin.imkit.liteav.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnelin.imkit.R;

/**
 * 呼叫触发bar
 */
public class CallBar extends RelativeLayout {

    private ImageView      mLeftIcon;   // 左边按钮
    private ImageView      mRightIcon;  // 右边按钮
    /**
     * Read at the moment of each tap; while it is null, taps do nothing.
     */
    private CallBarListener mListener;

    public CallBar(Context context) {
        this(context, null);
    }

    public CallBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here so init inflates the children once; the findViewById calls in
     * init need those children to exist already.
     */
    public CallBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.call_bar, this);
        mLeftIcon = findViewById(R.id.left_btn);
        mRightIcon = findViewById(R.id.right_btn);
        mLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            }
        });
        mRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }
        });
    }

    public CallBarListener getListener() {
        return mListener;
    }

    public void setListener(CallBarListener listener) {
        this.mListener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so the RelativeLayout lays out as if the icon were absent;
     * showLeftIcon undoes it.
     */
    public void hideLeftIcon(){
        mLeftIcon.setVisibility(GONE);
    }

    public void showLeftIcon(){
        mLeftIcon.setVisibility(VISIBLE);
    }

    public void hideRightIcon(){
        mRightIcon.setVisibility(GONE);
    }

    public void showRightIcon(){
        mRightIcon.setVisibility(VISIBLE);
    }
}
