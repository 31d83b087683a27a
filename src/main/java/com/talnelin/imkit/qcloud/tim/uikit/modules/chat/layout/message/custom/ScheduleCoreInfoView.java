/*
 * Shows the core details of a schedule notification, filled from a ScheduleNotification: title,
 * date, participants and an optional remark. ScheduleNotificationView embeds this block and
 * forwards its data. The single-argument constructor delegates to the two-argument one, and every
 * constructor runs init to inflate the layout and cache the four text views.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;

public class ScheduleCoreInfoView extends RelativeLayout {

    private AppCompatTextView mScheduleTitleView;
    private AppCompatTextView mDateView;
    private AppCompatTextView mParticipantsView;
    private AppCompatTextView mRemarkView;

    public ScheduleCoreInfoView(Context context) {
        this(context, null);
    }

    public ScheduleCoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleCoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScheduleCoreInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.schedule_core_info_view, this);
        mScheduleTitleView = findViewById(R.id.schedule_title);
        mDateView = findViewById(R.id.date);
        mParticipantsView = findViewById(R.id.participants);
        mRemarkView = findViewById(R.id.remark);
    }

    public void fillData(ScheduleNotification data) {
        mScheduleTitleView.setText(data.getScheduleTitle());
        // The date is shown as given, with no prefix, unlike the participants and remark lines.
        mDateView.setText(data.getDate());
        mParticipantsView.setText(String.format("参与人：%s", data.getReceivers()));
        // A null or empty remark hides the row. Otherwise the row is made visible and the remark
        // appears after a fixed prefix, so text from an earlier schedule is replaced rather than
        // left hidden.
        if (TextUtils.isEmpty(data.getRemark())) {
            mRemarkView.setVisibility(GONE);
        } else {
            mRemarkView.setVisibility(VISIBLE);
            mRemarkView.setText(String.format("备注：%s", data.getRemark()));
        }
    }

}
