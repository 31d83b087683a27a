/*
 * Pairs one date string with the list of Schedule items under it; both are read only through
 * getters.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class ScheduleSearchList {
    private String date;
    private List<Schedule> list;

    public String getDate() {
        return date;
    }

    public List<Schedule> getList() {
        return list;
    }
}
