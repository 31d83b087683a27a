package com.talnelin.meeting.event;

/**
 * An RTC user (uid) left the channel.
 */
public class UserOfflineEvent {

    private final int uid;

    public UserOfflineEvent(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
