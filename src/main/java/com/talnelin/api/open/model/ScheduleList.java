/*
 * Carries a list of date strings, read only through its getter.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class ScheduleList {
    private List<String> dates;

    public List<String> getDates() {
        return dates;
    }
}
