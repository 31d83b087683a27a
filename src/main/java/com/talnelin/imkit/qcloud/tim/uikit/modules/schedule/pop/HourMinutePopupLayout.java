/*
 * Inflates a time picker into a LinearLayout and passes each hour-and-minute change to a callback
 * that can be set or replaced at any time.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.talnelin.imkit.R;

/**
 * Picks an hour and a minute; each change goes to the callback.
 */
public class HourMinutePopupLayout extends LinearLayout {
    private HourMinutePopupViewCallBack mCallBack;

    public interface HourMinutePopupViewCallBack {
        void select(int hour, int minute);
    }

    public HourMinutePopupLayout(Activity activity) {
        super(activity);
        inflate(activity, R.layout.popup_hour_minute_layout, this);
        TimePicker picker = findViewById(R.id.hour_minute_picker);
        // In 24-hour view the picker shows hours with no AM/PM, and select gets hourOfDay from 0
        // to 23.
        picker.setIs24HourView(true);
        // Changes made while no callback is set are dropped, not queued.
        picker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            if (mCallBack != null) {
                mCallBack.select(hourOfDay, minute);
            }
        });
    }

    public void setCallBack(HourMinutePopupViewCallBack callBack) {
        mCallBack = callBack;
    }
}
