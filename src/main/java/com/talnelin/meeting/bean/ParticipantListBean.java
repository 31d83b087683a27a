/*
 * Wraps a list of participants in its data field; the list is stored as given and is null until
 * set.
 */
package com.talnelin.meeting.bean;

import java.util.List;

public class ParticipantListBean extends BaseBean {

    private List<ParticipantBean> data;

    public List<ParticipantBean> getData() {
        return data;
    }

    public void setData(List<ParticipantBean> data) {
        this.data = data;
    }
}
