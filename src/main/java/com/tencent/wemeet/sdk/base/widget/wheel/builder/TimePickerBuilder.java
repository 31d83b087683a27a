package com.tencent.wemeet.sdk.base.widget.wheel.builder;

import android.content.Context;

import com.tencent.wemeet.sdk.base.widget.wheel.listener.OnTimeSelectListener;
import com.tencent.wemeet.sdk.base.widget.wheel.view.TimePickerView;

import java.util.Calendar;

/**
 * Options of a {@link TimePickerView}: which columns ({@link #setType}), the allowed range, the
 * starting date and whether it opens as a dialog.
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    boolean[] type = {true, true, true, true, true, true, false};
    boolean dialog;
    Calendar startDate;
    Calendar endDate;
    Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Columns: year, month, day, hour, minute, second; the seventh flag replaces year / month /
     * day by one date column (month, day and weekday) for the days of the range.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.dialog = isDialog;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type, dialog, startDate, endDate, date);
    }

    public Context getContext() {
        return context;
    }
}
