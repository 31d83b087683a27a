/*
 * Read-only schedule entry; it has no setters, so every field is filled only by reflective parsing
 * such as Gson.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;

public class Schedule implements Serializable {
    private int id;
    private String title;
    private String beginTime;
    private String endTime;
    /**
     * overlapFlag is a Boolean and reads null when absent, while creatorFlag and repeatFlag are
     * primitives and read false.
     */
    private Boolean overlapFlag;
    private boolean creatorFlag;
    private boolean repeatFlag;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getOverlapFlag() {
        return overlapFlag;
    }

    public boolean getCreatorFlag() {
        return creatorFlag;
    }

    public boolean getRepeatFlag() {
        return repeatFlag;
    }
}
