/*
 * Shows a meeting notification message as a card. The message is parsed by CustomMessageHelper,
 * the result is filled into MeetingNotificationView, and a tap opens the meeting through
 * MeetingManager with the parsed meeting id and param. initVariableViews must run before
 * layoutVariableViews, since the latter uses the view the former finds. The card's visibility is
 * set again on every bind.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.MeetingNotificationView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;

public class MessageMeetingNotificationHolder extends MessageContentHolder{

    private MeetingNotificationView mMeetingNotificationView;

    public MessageMeetingNotificationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_meeting;
    }

    @Override
    public void initVariableViews() {
        mMeetingNotificationView = rootView.findViewById(R.id.meeting_notification);
        // The background is set once here rather than on each bind, because it does not depend on
        // the message.
        mMeetingNotificationView.setBackgroundResource(R.drawable.shape_bg_white_radius_8);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, int position) {
        MeetingNotification meetingNotification = CustomMessageHelper.parseMeetingNotification(msg);
        // Unparseable messages hide the card and drop its click listener, so nothing from an
        // earlier call is shown or opened.
        if (meetingNotification == null) {
            mMeetingNotificationView.setOnClickListener(null);
            mMeetingNotificationView.setVisibility(View.GONE);
            return;
        }
        mMeetingNotificationView.setVisibility(View.VISIBLE);
        mMeetingNotificationView.fillData(meetingNotification);
        // The listener captures this bind's meetingNotification, so a tap opens the meeting of the
        // message laid out most recently.
        handleViewOnClick(mMeetingNotificationView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingManager.openMeetingApp(meetingNotification.getMeetingId(),meetingNotification.getParam());
            }
        });
        // The long-click listener is set only when one is registered, and it captures position and
        // msg from this call; returning true consumes the long press.
        if (onItemLongClickListener != null) {
            mMeetingNotificationView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onMessageLongClick(v, position, msg);
                    return true;
                }
            });
        }
    }
}
