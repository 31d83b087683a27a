/*
 * Builds the weeks of one month. The first week starts from the weekday of the 1st, and each later
 * week starts on the day after the previous week's last day, until the month's last day is
 * covered.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Splits a month into weeks, Sunday first.
 */
public class WeekManager {

    public static Week[] getWeeks(int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // month is 1-based here while Calendar's months are 0-based, hence month - 1.
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Week> weeks = new ArrayList<>();
        // Passes the weekday of the 1st as Calendar reports it (1 for Sunday); every later week
        // passes 1.
        Week first = new Week(1, c.get(Calendar.DAY_OF_WEEK), last);
        weeks.add(first);
        // Each new week begins the day after the previous one's getLastDay. The loop ends once
        // that passes the month's length.
        int next = first.getLastDay() + 1;
        while (next <= last) {
            Week w = new Week(next, 1, last);
            weeks.add(w);
            next = w.getLastDay() + 1;
        }
        return weeks.toArray(new Week[0]);
    }
}
