/*
 * A frame holding a vertical RecyclerView of months, with the real work done by CalendarAdapter.
 * The view only builds the list, computes the month label size, and forwards the day listener and
 * the dates with messages to the adapter.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.adapters.CalendarAdapter;

import java.util.List;

/**
 * Months scrolling vertically; days with messages can be tapped.
 */
public class CalendarView extends FrameLayout {

    /** Told when a day is tapped. */
    public interface OnDayClickListener {
        void onClick(int day, int month, int year, boolean hasEvent);
    }

    /** Look of the calendar. */
    public static class Attributes {
        /**
         * A size in pixels, already scaled by the display's scaledDensity.
         */
        public float monthLabelSize;
    }

    private final CalendarAdapter mAdapter;

    public CalendarView(Context context) {
        // Chains to the two-argument constructor so that both ways of building the view get the
        // same list.
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Attributes attributes = new Attributes();
        // Converts 16sp to pixels, so the size follows the user's font scale; for example, a
        // scaledDensity of 2.0 gives 32px.
        attributes.monthLabelSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        mAdapter = new CalendarAdapter(context, attributes, list);
        list.setAdapter(mAdapter);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        // The adapter holds the listener; this view keeps no copy of it.
        mAdapter.setOnDayClickListener(listener);
    }

    /** Days that have messages, as "yyyy-MM-dd". */
    public void setDateList(List<String> dateList) {
        mAdapter.setDateList(dateList);
    }
}
