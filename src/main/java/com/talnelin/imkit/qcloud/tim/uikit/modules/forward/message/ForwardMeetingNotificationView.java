/*
 * A compound view that inflates a meeting-notification layout into itself and fills it from a
 * MeetingNotification. All constructors lead to the four-argument one, which inflates and looks up
 * the child views once. fillData can then be called as often as needed. Each call sets every
 * field, including visibility, so refilling with another notification leaves nothing from the
 * previous one.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.MeetingNotification;

public class ForwardMeetingNotificationView extends RelativeLayout {
    private AppCompatTextView mTitleView;
    private AppCompatTextView mMeetingNameView;
    private AppCompatTextView mDescView;
    private AppCompatTextView mOrganizerNameView;
    private AppCompatTextView mParticipantsView;
    private ImageView mMeetingTypeView;
    private AppCompatTextView mRemarkView;


    public ForwardMeetingNotificationView(Context context) {
        this(context, null);
    }

    public ForwardMeetingNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForwardMeetingNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ForwardMeetingNotificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument RelativeLayout constructor exists only from API 21 on.
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to the view itself, so the
        // findViewById calls below find them.
        inflate(context, R.layout.forward_meeting_notification_view, this);
        mTitleView = findViewById(R.id.title);
        mMeetingNameView = findViewById(R.id.meeting_name);
        mDescView = findViewById(R.id.meeting_desc);
        mOrganizerNameView = findViewById(R.id.organizer_name);
        mParticipantsView = findViewById(R.id.participants);
        mMeetingTypeView = findViewById(R.id.meeting_type);
        mRemarkView = findViewById(R.id.remark);
    }

    public void fillData(MeetingNotification notification) {
        mTitleView.setText(notification.getMsgContent());
        mMeetingNameView.setText(notification.getMeetingName());
        mDescView.setText(notification.getMeetingDateTime());
        // Inviter and receivers appear after fixed Chinese labels. Receivers is formatted through
        // %s, so it shows the string form of whatever getReceivers returns.
        mOrganizerNameView.setText(String.format("发起人：%s", notification.getInviterName()));
        mParticipantsView.setText(String.format("参与人：%s", notification.getReceivers()));
        // A meeting type of 2 shows the video icon. Every other value shows the audio icon.
        if (notification.getMeetingType() == 2) {
            mMeetingTypeView.setImageResource(R.mipmap.icon_video_meeting);
        } else {
            mMeetingTypeView.setImageResource(R.mipmap.icon_audio_meeting);
        }
        // A null or empty remark hides the row with GONE, so it takes no space. The else branch
        // sets VISIBLE again in case an earlier fill hid it.
        if (TextUtils.isEmpty(notification.getRemark())) {
            mRemarkView.setVisibility(GONE);
        } else {
            mRemarkView.setVisibility(VISIBLE);
            mRemarkView.setText(notification.getRemark());
        }
    }
}
