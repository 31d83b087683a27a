/*
 * Describes a space by its file id, its name, a member list of RoleBean entries and an int
 * topFlag, and SpaceInfoBean holds it as its data. Until they are set, the strings and members are
 * null and topFlag is 0, so callers should check for null before iterating members.
 */
package com.talnelin.netdisk.event;

import java.util.List;

public class SpaceInfoData {
    private String file_id;
    private String name;
    private List<RoleBean> members;
    private int topFlag;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public List<RoleBean> getMembers() {
        return members;
    }

    public void setMembers(List<RoleBean> members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }
}
