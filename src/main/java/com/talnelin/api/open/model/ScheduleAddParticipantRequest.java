/*
 * Body with id, scheduleId, a participants list, groupName and an int modifyFlag, all write-only.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class ScheduleAddParticipantRequest {
    private Integer id;
    private Integer scheduleId;
    private List<String> participants;
    /**
     * A primitive, so it holds 0 unless set, while the Integer ids stay null until set.
     */
    private int modifyFlag;
    private String groupName;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setScheduleId(Integer scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
