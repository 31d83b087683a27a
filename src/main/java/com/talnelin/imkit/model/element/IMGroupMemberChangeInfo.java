/*
 * Mutable holder pairing a group member's user ID with a mute time, read and written through plain
 * accessors.
 */
package com.talnelin.imkit.model.element;

public class IMGroupMemberChangeInfo {
    private String userId;
    private long muteTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userID) {
        this.userId = userID;
    }

    public long getMuteTime() {
        return muteTime;
    }

    public void setMuteTime(long muteTime) {
        this.muteTime = muteTime;
    }
}
