/*
 * A horizontal bar inflated from its own layout. It exposes its two text views so callers can fill
 * them. alwaysShow pins the bar visible: while it is set, every setVisibility call is turned into
 * VISIBLE, so hiding the bar needs alwaysShow(false) first.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.INoticeLayout;

/**
 * A tappable bar above the messages (e.g. "N people ask to join").
 */
public class NoticeLayout extends LinearLayout implements INoticeLayout {
    private TextView mContent;
    private TextView mContentExtra;
    private boolean mAlwaysShow;

    public NoticeLayout(Context context) {
        super(context);
        init();
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.notice_layout, this);
        mContent = findViewById(R.id.notice_content);
        mContentExtra = findViewById(R.id.notice_content_extra);
    }

    @Override
    public void alwaysShow(boolean show) {
        mAlwaysShow = show;
        // alwaysShow(false) does not hide the bar. It only lets later setVisibility calls take
        // effect.
        if (show) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setOnNoticeClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public TextView getContent() {
        return mContent;
    }

    @Override
    public TextView getContentExtra() {
        return mContentExtra;
    }

    @Override
    public void setVisibility(int visibility) {
        // For example, while mAlwaysShow is true, setVisibility(GONE) still leaves the bar
        // VISIBLE.
        super.setVisibility(mAlwaysShow ? VISIBLE : visibility);
    }
}
