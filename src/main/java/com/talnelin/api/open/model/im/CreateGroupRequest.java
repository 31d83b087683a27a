/*
 * Request to create a group from a name, a list of member ids and a type string. Only the name can
 * be read back, and the member list is kept as passed.
 */
package com.talnelin.api.open.model.im;

import java.util.List;

public class CreateGroupRequest {
    private String name;
    private List<String> memberList;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMemberList(List<String> memberList) {
        this.memberList = memberList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
