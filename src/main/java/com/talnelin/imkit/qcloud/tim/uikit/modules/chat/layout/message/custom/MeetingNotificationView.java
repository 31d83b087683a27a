/*
 * Renders a meeting notification card: the message content as its title, the nested
 * MeetingCoreInfoView for details, and at most one of two button rows at the bottom. fillData
 * chooses which row appears, if any, from the start flag and the message text.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.MeetingNotification;

public class MeetingNotificationView extends RelativeLayout {

    private AppCompatTextView mTitleView;
    private MeetingCoreInfoView mMeetingInfoView;
    private View mButtonContainer;
    private View mButtonContainer2;

    public MeetingNotificationView(Context context) {
        super(context);
        init(context);
    }

    public MeetingNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingNotificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.message_custom_meeting_notification, this);

        mTitleView = findViewById(R.id.title);
        mMeetingInfoView = findViewById(R.id.meeting_core_info);
        mButtonContainer = findViewById(R.id.bottom_button);
        mButtonContainer2 = findViewById(R.id.bottom_button2);
    }

    public void fillData(MeetingNotification data) {
        mTitleView.setText(data.getMsgContent());
        mMeetingInfoView.fillData(data);

        // The second row is reset to GONE first, so it shows only when the check below passes on
        // this call. The two rows are never visible together.
        mButtonContainer2.setVisibility(GONE);
        if (data.getStartFlag() == 1) {
            mButtonContainer.setVisibility(VISIBLE);
        } else {
            mButtonContainer.setVisibility(GONE);
            // The match is exact string equality on the message content, so any difference in
            // wording or spacing keeps the second row hidden.
            if ("你录制的会议已生成".equals(data.getMsgContent())) {
                mButtonContainer2.setVisibility(VISIBLE);
            }
        }
    }

}
