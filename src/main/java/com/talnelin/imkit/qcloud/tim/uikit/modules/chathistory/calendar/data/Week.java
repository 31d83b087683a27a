/*
 * Builds one seven-slot week row where zeros stand for cells outside the month.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.data;

public class Week {
    public Day[] days = new Day[7];

    /**
     * weekdayOfFirst is the 1-based slot where counting starts at startDay. Example: startDay 1,
     * weekdayOfFirst 4, lastOfMonth 31 gives 0,0,0,1,2,3,4. Once lastOfMonth is written, the
     * remaining slots become 0.
     */
    public Week(int startDay, int weekdayOfFirst, int lastOfMonth) {
        int tmpDay = 0;
        int add = 0;
        for (int i = 1; i <= 7; i++) {
            if (i == weekdayOfFirst) {
                tmpDay = startDay;
                add = 1;
            }

            days[i - 1] = new Day(tmpDay);

            if (tmpDay == lastOfMonth) {
                tmpDay = 0;
                add = 0;
            }
            tmpDay += add;
        }
    }

    public Week(int startDay, int weekdayOfFirst) {
        this(startDay, weekdayOfFirst, startDay+6);
    }

    public int getLastDay(){
        int i = 6;
        while (days[i].value == 0) i--;
        return days[i].value;
    }
}
