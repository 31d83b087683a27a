/*
 * BaseEvent that carries a meeting id plus replay addresses, either as a list or as a single url.
 */
package com.talnelin.imkit.shared.model.meeting;

import com.talnelin.imkit.shared.model.base.BaseEvent;

import java.util.List;

/**
 * Asks the host to show the replays of a meeting (all urls, or one url).
 */
public class MeetingRecordCallbackEvent extends BaseEvent {

    private String id;
    /**
     * urlList and url can both be set at once; nothing here makes them exclusive or picks one of
     * them.
     */
    private List<String> urlList;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MeetingRecordCallbackEvent{" + "id=" + id + ", urlList=" + urlList + ", url=" + url + "}";
    }
}
