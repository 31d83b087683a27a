/*
 * Shows a forwarded meeting notification in a ForwardMeetingNotificationView and parses the
 * message again on every bind. A tap opens the meeting app with the parsed notification's meeting
 * id and parameter.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;

public class ForwardMessageMeetingHolder extends ForwardMessageBaseHolder {
    private ForwardMeetingNotificationView mMeetingNotificationView;

    public ForwardMessageMeetingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.forward_message_content_meeting_notification;
    }

    @Override
    public void initVariableViews() {
        mMeetingNotificationView = rootView.findViewById(R.id.meeting_notification);
        // The background is set once when the views are created and stays the same for every later
        // bind.
        mMeetingNotificationView.setBackgroundResource(R.drawable.forward_message_file_bg);
    }

    @Override
    public void layoutVariableViews(IMMessage msg) {
        final MeetingNotification meetingNotification = CustomMessageHelper.parseMeetingNotification(msg);
        // The view is filled and made clickable only when parsing succeeds. A null result hides
        // the view and clears its click listener.
        if (meetingNotification != null) {
            mMeetingNotificationView.setVisibility(View.VISIBLE);
            mMeetingNotificationView.fillData(meetingNotification);
            mMeetingNotificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the notification parsed in this bind, so the tap uses
                    // that message's id and parameter.
                    MeetingManager.openMeetingApp(meetingNotification.getMeetingId(),meetingNotification.getParam());
                }
            });
        } else {
            mMeetingNotificationView.setVisibility(View.GONE);
            mMeetingNotificationView.setOnClickListener(null);
        }
    }
}
