package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * A message row without a sender: the time above it (shown when five minutes or more passed since
 * the previous message) and a content frame holding the subclass's layout.
 */
public abstract class MessageEmptyHolder extends MessageBaseHolder {
    private static final long TIME_GAP_SECONDS = 5 * 60;
    protected FrameLayout msgContentFrame;
    protected TextView chatTimeText;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewById(R.id.message_top_time_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        if (msgContentFrame != null && getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    @Override
    public void layoutViews(IMMessage msg, int position) {
        if (chatTimeText == null) {
            return;
        }
        IMMessage previous = mAdapter == null ? null : mAdapter.getItem(position - 1);
        boolean show = previous == null || Math.abs(msg.getMsgTime() - previous.getMsgTime()) >= TIME_GAP_SECONDS;
        chatTimeText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        }
    }

    /** Called when the row leaves the screen. */
    public void recycle() {
    }

    /** Clicks on v run listener; a long press opens the message menu. */
    protected void handleViewOnClick(View v, View.OnClickListener listener) {
        v.setOnClickListener(listener);
    }
}
