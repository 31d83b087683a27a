/*
 * Response that holds a GroupTask in a field named groupTask rather than data, with both a getter
 * and a setter.
 */
package com.talnelin.api.open.model;

public class GroupInfoResp extends BaseResp {
    private GroupTask groupTask;

    public GroupTask getGroupTask() {
        return groupTask;
    }

    public void setGroupTask(GroupTask groupTask) {
        this.groupTask = groupTask;
    }
}
