// Stand-in for the calendar library's month view: a 7-column grid of the shown month's days, selectable within a range, with scheme marks and month paging.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener { void onMonthChange(int year, int month); }

    public interface OnYearChangeListener { void onYearChange(int year); }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);
        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final GridLayout monthGrid;
    private final View weekStrip;
    private final Calendar today = new Calendar();
    private Calendar selected;
    private int shownYear, shownMonth;
    private int minKey = 0, maxKey = Integer.MAX_VALUE;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        // The week view is an empty, hidden view in this stub, while the library's is a pager of
        // week rows.
        weekStrip = new View(context);
        weekStrip.setVisibility(GONE);
        addView(weekStrip);
        monthGrid = new GridLayout(context);
        monthGrid.setColumnCount(7);
        addView(monthGrid);
        render();
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    private void render() {
        monthGrid.removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < lead; i++) {
            monthGrid.addView(new TextView(getContext()), cellParams());
        }
        for (int d = 1; d <= days; d++) {
            Calendar c = day(shownYear, shownMonth, d);
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setTag(c);
            boolean inRange = c.key() >= minKey && c.key() <= maxKey;
            cell.setTextColor(!inRange ? Color.LTGRAY : selected.key() == c.key() ? Color.BLUE
                    : schemes.containsKey(c.toString()) ? Color.RED : Color.BLACK);
            cell.setOnClickListener(v -> click((Calendar) v.getTag()));
            cell.setPadding(0, 8, 0, 8);
            monthGrid.addView(cell, cellParams());
        }
    }

    /** A seventh of the grid's width each, as the library's month view gives its days. */
    private static GridLayout.LayoutParams cellParams() {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        lp.width = 0;
        return lp;
    }

    private void click(Calendar c) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
            interceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        if (c.key() < minKey || c.key() > maxKey) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(c);
            return;
        }
        Calendar scheme = schemes.get(c.toString());
        selected = scheme != null ? scheme : c;
        render();
        if (selectListener != null) selectListener.onCalendarSelect(selected, true);
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        render();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (yearChanged && yearChangeListener != null) yearChangeListener.onYearChange(year);
    }

    public int getCurYear() { return today.getYear(); }
    public int getCurMonth() { return today.getMonth(); }
    public int getCurDay() { return today.getDay(); }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = day(minYear, minMonth, minDay).key();
        maxKey = day(maxYear, maxMonth, maxDay).key();
        render();
    }

    public void scrollToNext() {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    public void scrollToPre() {
        scrollToPre(false);
    }

    /**
     * smoothScroll is ignored here, while the library animates the change of month when it is
     * true.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    /** Shows the month of the given day and selects that day when it lies in range. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar c = day(year, month, day);
        if (c.key() >= minKey && c.key() <= maxKey) {
            selected = c;
        }
        showMonth(year, month);
        if (selectListener != null && selected == c) selectListener.onCalendarSelect(c, false);
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map;
        render();
    }

    /**
     * Returns the day grid itself in this stub, whereas the library returns its pager of months,
     * which the user can swipe.
     */
    public View getMonthViewPager() { return monthGrid; }
    public View getWeekViewPager() { return weekStrip; }

    public void setOnMonthChangeListener(OnMonthChangeListener l) { monthChangeListener = l; }
    public void setOnYearChangeListener(OnYearChangeListener l) { yearChangeListener = l; }
    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { selectListener = l; }
    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) { interceptListener = l; }
}
