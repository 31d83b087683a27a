/*
 * Holds a count and a participant list; count is read as sent and is not compared with the list
 * size.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class BacklogParticipantResp {
    private int count;
    private List<BacklogParticipant> participantList;

    public int getCount() {
        return count;
    }

    public List<BacklogParticipant> getParticipantList() {
        return participantList;
    }
}
