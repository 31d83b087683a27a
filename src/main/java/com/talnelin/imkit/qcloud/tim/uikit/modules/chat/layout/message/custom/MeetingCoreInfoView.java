/*
 * Shows the core details of a meeting notification: name, date and time, organizer, participants,
 * a type icon and an optional remark. MeetingNotificationView embeds this block and forwards its
 * data here. init inflates the layout and caches the six child views that fillData writes.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.MeetingNotification;

public class MeetingCoreInfoView extends RelativeLayout {

    private AppCompatTextView mMeetingNameView;
    private AppCompatTextView mDescView;
    private AppCompatTextView mOrganizerNameView;
    private AppCompatTextView mParticipantsView;
    private ImageView mMeetingTypeView;
    private AppCompatTextView mRemarkView;

    public MeetingCoreInfoView(Context context) {
        this(context, null);
    }

    public MeetingCoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingCoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingCoreInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.meeting_core_info_view, this);
        mMeetingNameView = findViewById(R.id.meeting_name);
        mDescView = findViewById(R.id.meeting_desc);
        mOrganizerNameView = findViewById(R.id.organizer_name);
        mParticipantsView = findViewById(R.id.participants);
        mMeetingTypeView = findViewById(R.id.meeting_type);
        mRemarkView = findViewById(R.id.remark);
    }

    public void fillData(MeetingNotification data) {
        mMeetingNameView.setText(data.getMeetingName());
        // The description line holds the meeting date and time, not free text.
        mDescView.setText(data.getMeetingDateTime());
        mOrganizerNameView.setText(String.format("发起人：%s", data.getInviterName()));
        // The receivers value is placed after the prefix through %s, so a null value prints as the
        // word null.
        mParticipantsView.setText(String.format("参与人：%s", data.getReceivers()));
        // Only type 2 selects the video icon; any other value, including 0 or 1, falls back to the
        // audio icon.
        if (data.getMeetingType() == 2) {
            mMeetingTypeView.setImageResource(R.mipmap.icon_video_meeting);
        } else {
            mMeetingTypeView.setImageResource(R.mipmap.icon_audio_meeting);
        }
        // An empty or null remark hides the row without clearing its text. The text is rewritten
        // each time the row is shown.
        if (TextUtils.isEmpty(data.getRemark())) {
            mRemarkView.setVisibility(GONE);
        } else {
            mRemarkView.setVisibility(VISIBLE);
            mRemarkView.setText(data.getRemark());
        }
    }

}
