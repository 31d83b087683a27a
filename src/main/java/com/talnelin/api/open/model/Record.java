/*
 * Plain record with string id, meetingId, url and title, each with a getter and a setter.
 */
package com.talnelin.api.open.model;

import java.io.Serializable;

public class Record implements Serializable {
    private String id;
    private String meetingId;
    /**
     * url is stored as given; nothing here checks it or joins it to a host.
     */
    private String url;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
