/*
 * Pairs a meeting id with a boolean. Unlike the other beans here it does not extend BaseBean, and
 * moveTaskToBack defaults to false.
 */
package com.talnelin.meeting.bean;

public class MoveTaskToBackBean {
    private String meetingId;
    private boolean moveTaskToBack;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public boolean isMoveTaskToBack() {
        return moveTaskToBack;
    }

    public void setMoveTaskToBack(boolean moveTaskToBack) {
        this.moveTaskToBack = moveTaskToBack;
    }
}
