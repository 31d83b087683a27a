/*
 * Share result exposing meeting code, subject, start and end times, URL and type as typed
 * accessors over keyed entries in the inherited data field, using the same keys as
 * MeetingInfoResult.
 */
package com.tencent.wemeet.sdk.ipc.share;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class ShareResult extends RemoteData {

    /**
     * Each key is used by one getter and one setter, and their types must agree, since a value
     * written with putLong is read back with getLong.
     */
    private static final String MEETING_CODE = "meetingCode";
    private static final String SUBJECT = "subject";
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    private static final String MEETING_URL = "meetingUrl";
    private static final String MEETING_TYPE = "meetingType";

    public String getMeetingCode() { return this.data.getString(MEETING_CODE); }
    public String getSubject() { return this.data.getString(SUBJECT); }
    public long getStartTime() { return this.data.getLong(START_TIME); }
    public long getEndTime() { return this.data.getLong(END_TIME); }
    public String getMeetingUrl() { return this.data.getString(MEETING_URL); }
    public int getMeetingType() { return this.data.getInt(MEETING_TYPE); }

    public void setMeetingCode( String meetingCode ) {  this.data.putString(MEETING_CODE, meetingCode);   }
    public void setSubject( String subject ) {  this.data.putString(SUBJECT, subject);   }
    public void setStartTime( long startTime ) {  this.data.putLong( START_TIME, startTime);   }
    public void setEndTime( long endTime ) {  this.data.putLong( END_TIME, endTime);   }
    public void setMeetingUrl( String meetingUrl ) {  this.data.putString( MEETING_URL, meetingUrl);   }
    public void setMeetingType( int meetingType ) {  this.data.putInt( MEETING_TYPE, meetingType);   }

    /**
     * Empty result, used by ShareCallback when a request times out.
     */
    public ShareResult() { }

    /**
     * Wraps a reply bundle so the getters read it in place.
     */
    public ShareResult(Bundle data) {
        super(data);
    }
}
