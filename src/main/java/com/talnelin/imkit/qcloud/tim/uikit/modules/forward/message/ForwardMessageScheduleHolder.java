/*
 * Shows a forwarded schedule notification in a ForwardScheduleNotificationView and parses the
 * message again on every bind. When parsing succeeds, the view is filled and given a listener with
 * an empty body, so a tap does nothing. When the parse returns null, the view keeps the data and
 * listener from its previous bind.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;

public class ForwardMessageScheduleHolder extends ForwardMessageBaseHolder {
    private ForwardScheduleNotificationView mScheduleNotificationView;

    public ForwardMessageScheduleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        // This reuses the meeting notification layout. The schedule view is therefore looked up by
        // the meeting_notification id.
        return R.layout.forward_message_content_meeting_notification;
    }

    @Override
    public void initVariableViews() {
        mScheduleNotificationView = rootView.findViewById(R.id.meeting_notification);
        mScheduleNotificationView.setBackgroundResource(R.drawable.forward_message_file_bg);
    }

    @Override
    public void layoutVariableViews(IMMessage msg) {
        final ScheduleNotification notification = CustomMessageHelper.parseScheduleNotification(msg);
        if (notification != null) {
            mScheduleNotificationView.fillData(notification);
            mScheduleNotificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
