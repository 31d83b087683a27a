/*
 * Answer of a group member check: a role string, a name, a face url, and a member count that reads
 * 0 when absent.
 */
package com.talnelin.api.open.model.im;

public class CheckGroupMemberResponse {
    private String role;
    private String name;
    private String faceUrl;
    private int memberNum;

    public String getRole() {
        return role;
    }

    public String getName() {
        return name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getMemberNum() {
        return memberNum;
    }
}
