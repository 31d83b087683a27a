/*
 * Pairs a meeting start-time string with a data string. Both are stored as given, are null until
 * set, and are never parsed here.
 */
package com.talnelin.meeting.bean;

public class RecordBean extends BaseBean {

    private String meetingSTime;
    private String data;

    public String getMeetingSTime() {
        return meetingSTime;
    }

    public void setMeetingSTime(String meetingSTime) {
        this.meetingSTime = meetingSTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
