/*
 * Popup content for sharing a schedule, with two tap targets: a cancel label and a chat row. Each
 * tap is forwarded to the listener set through setAnInterface.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

/**
 * ScheduleSharePopupLayout
 * 分享日程的布局
 */
public class ScheduleSharePopupLayout extends RelativeLayout {

    private TextView mCancelTv;
    private LinearLayout mChatLayout;

    /**
     * Optional listener. Taps are ignored while it is null, and it can be set or changed after
     * init because the click handlers read the field when the tap happens.
     */
    private SharePopupViewInterface anInterface;
    public void setAnInterface(SharePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public ScheduleSharePopupLayout(Context context) {
        super(context);
        init();
    }

    public ScheduleSharePopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleSharePopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Every constructor runs this, so the popup_share layout and both handlers are in place
        // however the view is created.
        inflate(getContext(), R.layout.popup_share, this);
        mCancelTv = findViewById(R.id.tv_cancel_share);
        mChatLayout = findViewById(R.id.layout_share_chat);

        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.cancel();
                }
            }
        });
        mChatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.shareChat();
                }
            }
        });
    }

    /**
     * Each method maps to one tap target: cancel to the cancel label and shareChat to the chat
     * row. This layout does nothing else on either tap.
     */
    public interface SharePopupViewInterface{
        void cancel();
        void shareChat();
    }
}
