/*
 * Groups meetings under one start-time string, with the meetings held in a list;
 * MeetingListResBean holds a list of these groups.
 */
package com.talnelin.meeting.bean;

import java.util.List;

public class MeetingGroupBean extends BaseBean {

    private String meetingSTime;
    /**
     * Stored as given, not copied, and null until set.
     */
    private List<MeetingBean> meetingDetailsDtoList;

    public String getMeetingSTime() {
        return meetingSTime;
    }

    public void setMeetingSTime(String meetingSTime) {
        this.meetingSTime = meetingSTime;
    }

    public List<MeetingBean> getMeetingDetailsDtoList() {
        return meetingDetailsDtoList;
    }

    public void setMeetingDetailsDtoList(List<MeetingBean> meetingDetailsDtoList) {
        this.meetingDetailsDtoList = meetingDetailsDtoList;
    }
}
