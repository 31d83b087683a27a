/*
 * Pairs a title string with a list of ParticipantBean. The list is stored as given, not copied,
 * and is null until set.
 */
package com.talnelin.meeting.bean;

import java.util.List;

public class ParticipantGroupBean extends BaseBean {

    private String title;
    private List<ParticipantBean> participantBeans;


    public List<ParticipantBean> getParticipantBeans() {
        return participantBeans;
    }

    public void setParticipantBeans(List<ParticipantBean> participantBeans) {
        this.participantBeans = participantBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
