/*
 * Request body naming a group and the member ids to add to it.
 */
package com.talnelin.api.open.model.im;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMembersRequest {
    private String groupId;
    private List<String> members;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getMembers() {
        return members;
    }

    /**
     * addMember later appends to the list given here, so that list must accept add.
     */
    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void addMember(String userId) {
        // members stays null, and getMembers returns null, until setMembers runs or the first
        // addMember creates an empty list.
        if (members == null) {
            members = new ArrayList<>();
        }
        members.add(userId);
    }
}
