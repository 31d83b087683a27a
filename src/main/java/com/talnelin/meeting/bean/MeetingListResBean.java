/*
 * Holds a meeting list split two ways: newList, a list of MeetingGroupBean, and history, a flat
 * list of MeetingBean. It also has a data field of its own type, so the same content can be
 * wrapped one level down.
 */
package com.talnelin.meeting.bean;

import java.util.List;

public class MeetingListResBean extends BaseBean {

    private MeetingListResBean data;

    private List<MeetingGroupBean> newList;
    private List<MeetingBean> history;

    public MeetingListResBean getData() {
        return data;
    }

    public void setData(MeetingListResBean data) {
        this.data = data;
    }

    public List<MeetingGroupBean> getNewList() {
        return newList;
    }

    public void setNewList(List<MeetingGroupBean> newList) {
        this.newList = newList;
    }

    public List<MeetingBean> getHistory() {
        return history;
    }

    public void setHistory(List<MeetingBean> history) {
        this.history = history;
    }

}
