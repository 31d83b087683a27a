/*
 * Request that carries a meeting ID and a replay URL as two independent private strings, each with
 * a plain getter and setter. Neither value is checked, so null or empty strings pass through
 * unchanged.
 */
package com.talnelin.api.open.model;

public class RecordRequest extends BaseReq {
    private String replayUrl;
    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

}
