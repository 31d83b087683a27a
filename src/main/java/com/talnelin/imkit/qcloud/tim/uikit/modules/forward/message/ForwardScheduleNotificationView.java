/*
 * A RelativeLayout that inflates its own layout into itself when constructed and keeps references
 * to seven child views found by id, six text views and one image view. Callers can then set their
 * content without repeating the lookups.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;

public class ForwardScheduleNotificationView extends RelativeLayout {

    /**
     * 标题
     */
    private AppCompatTextView mTitleView;
    /**
     * 会议名称
     */
    private AppCompatTextView mMeetingNameView;

    /**
     * 会议介绍
     */
    private AppCompatTextView mDescView;

    /**
     * 组织者名称
     */
    private AppCompatTextView mOrganizerNameView;

    /**
     * 参会者
     */
    private AppCompatTextView mParticipantsView;

    /**
     * 会议类型：线上、线下
     */
    private ImageView mMeetingTypeView;

    /**
     * 备注
     */
    private AppCompatTextView mRemarkView;

    /**
     * Each shorter constructor delegates with null attributes and zero style values, so every path
     * reaches the four-argument constructor and init runs once per instance.
     */
    public ForwardScheduleNotificationView(Context context) {
        this(context, null);
    }

    public ForwardScheduleNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForwardScheduleNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout super constructor requires API level 21 or higher.
     */
    public ForwardScheduleNotificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views as children of this view, which is
        // why findViewById on this view finds them below. The lookups must follow the inflate call
        // or they would return null.
        inflate(context, R.layout.forward_schedule_notification_view, this);
        mTitleView = findViewById(R.id.title);
        mMeetingNameView = findViewById(R.id.meeting_name);
        mDescView = findViewById(R.id.meeting_desc);
        mOrganizerNameView = findViewById(R.id.organizer_name);
        mParticipantsView = findViewById(R.id.participants);
        mMeetingTypeView = findViewById(R.id.meeting_type);
        mRemarkView = findViewById(R.id.remark);
    }

    public void fillData(ScheduleNotification scheduleNotification) {

    }
}
