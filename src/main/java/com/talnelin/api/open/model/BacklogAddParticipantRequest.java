/*
 * Body pairing a backlog id with the list of participant strings to add; both fields are
 * write-only here.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class BacklogAddParticipantRequest {
    private Integer id;
    private List<String> participant;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setParticipant(List<String> participant) {
        this.participant = participant;
    }
}
