/*
 * Renders a schedule notification card from a title line plus the nested ScheduleCoreInfoView,
 * which fills the remaining detail rows. init inflates the layout and finds both children, so
 * fillData can run right after construction.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;

public class ScheduleNotificationView extends RelativeLayout {

    private AppCompatTextView mTitleView;
    private ScheduleCoreInfoView mScheduleInfoView;

    public ScheduleNotificationView(Context context) {
        super(context);
        init(context);
    }

    public ScheduleNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScheduleNotificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.message_custom_schedule_notification, this);

        mTitleView = findViewById(R.id.title);
        mScheduleInfoView = findViewById(R.id.schedule_core_info);
    }

    public void fillData(ScheduleNotification data) {
        mTitleView.setText(data.getTitle());
        // The same data object feeds both the card title and the nested view, which reads the
        // schedule title, date, receivers and remark from it.
        mScheduleInfoView.fillData(data);
    }

}
