/*
 * Holds one calendar month: its week rows from WeekManager, the last day number, and the two-digit
 * day strings that have chats.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.data;

import java.util.HashSet;
import java.util.Set;

public class Month {
    public Month(int month, int year) {
        this.year = year;
        this.value = month;
        this.weeks = WeekManager.getWeeks(month, year);
        // Scans the final week for its last nonzero day.
        this.lastDay = weeks[weeks.length-1].getLastDay();
    }

    public int lastDay;
    public int year;
    public int value;
    public Week[] weeks;

    public Set<String> set = new HashSet<>();
}
