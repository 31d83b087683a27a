/*
 * View holder for one month of the calendar list. The constructor only finds the label and the
 * weeks container; generateWeekRows must then run once to build weekRowsCount rows of seven
 * equal-width day cells. Each row's cell views are kept in weeksColumns for the binder to fill. A
 * cell click reads the day number the binder stored as the cell's tag and reports it together with
 * mMonth and mYear, so the binder must set both fields for the month it shows.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.view.CalendarView;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of the calendar: its label and a row of seven day cells per week.
 */
public class MonthHolder extends RecyclerView.ViewHolder {
    public final TextView label_month;
    /**
     * Fixed at construction; generateWeekRows creates exactly this many rows.
     */
    public final int weekRowsCount;
    /**
     * One array of seven cells per row, in the order the rows were added to the container.
     */
    public final List<WeekDayView[]> weeksColumns = new ArrayList<>();
    /**
     * Read only when a cell is clicked, so it must be set whenever the holder is bound to a month.
     */
    public int mYear;
    public int mMonth;
    private final LinearLayout mWeeksLayout;
    private final CalendarView.OnDayClickListener mListener;

    /** One day cell. */
    public static class WeekDayView {
        public View container;
        public TextView tv_value;
        public View v_event_circle;
        public View v_today_circle;
    }

    public MonthHolder(View itemView, int weekRows, CalendarView.Attributes attrs, CalendarView.OnDayClickListener listener) {
        super(itemView);
        label_month = itemView.findViewById(R.id.label_month);
        mWeeksLayout = itemView.findViewById(R.id.weeks_container);
        weekRowsCount = weekRows;
        mListener = listener;
    }

    /**
     * Call this once per holder: each call appends weekRowsCount more rows both to the container
     * and to weeksColumns.
     */
    public void generateWeekRows() {
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (int i = 0; i < weekRowsCount; i++) {
            LinearLayout row = new LinearLayout(itemView.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            WeekDayView[] days = new WeekDayView[7];
            for (int j = 0; j < 7; j++) {
                View cell = inflater.inflate(R.layout.day_view, row, false);
                // Width 0 with weight 1 splits each row into seven equal columns.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                row.addView(cell, lp);
                WeekDayView d = new WeekDayView();
                d.container = cell;
                d.tv_value = cell.findViewById(R.id.tv_day_value);
                d.v_event_circle = cell.findViewById(R.id.v_event_circle);
                d.v_today_circle = cell.findViewById(R.id.v_today_circle);
                // The tag is read at click time, not when the cell is built, so a recycled holder
                // reports the day it was last bound to. Cells without a positive Integer tag, such
                // as day 0 outside the month, ignore clicks.
                cell.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (mListener != null && tag instanceof Integer && (Integer) tag > 0) {
                        // This click path always passes false for hasEvent.
                        mListener.onClick((Integer) tag, mMonth, mYear, false);
                    }
                });
                days[j] = d;
            }
            weeksColumns.add(days);
            mWeeksLayout.addView(row);
        }
    }
}
