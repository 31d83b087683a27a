package com.talnelin.netdisk.event;

/**
 * A member was removed from a space being edited.
 */
public class SpaceRemovePeopleEvent {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
