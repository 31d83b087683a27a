package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.data;

/**
 * One cell of a week: the day of the month, 0 for a cell outside the month.
 */
public class Day {
    public int value;

    public Day(int value) {
        this.value = value;
    }
}
