/*
 * Adds a job position string to the base user fields for a person taking part in a meeting.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseUser;

/**
 * 参加音视频会议的人员信息。
 */
public class MeetingUser extends BaseUser {

    /**
     * 职位
     */
    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
