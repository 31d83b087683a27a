/*
 * A work app of kind Meeting that carries a meeting id, the current user id and a free-form
 * parameter string, all null until their setters are called.
 */
package com.talnelin.imkit.model.work;

public class MeetingApp extends BaseWorkApp {

    private String meetingId;
    private String currentUserId;
    private String param;

    public MeetingApp() {
        // The type is fixed here, though the inherited setType can still change it later.
        super(WorkAppType.Meeting);
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
