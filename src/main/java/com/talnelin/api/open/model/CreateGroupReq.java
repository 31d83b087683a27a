/*
 * Request body for creating a group. Its public fields keep their capitalised, underscored names
 * exactly as written. Type starts as "Public", and every other field stays null until the caller
 * assigns it.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenGroupMember;

import java.util.List;

public class CreateGroupReq extends BaseReq{
    public String GroupId;
    public String Name;
    /**
     * 群类型，默认 Public
     */

    public String Type = "Public";
    public String FaceUrl;
    public String Introduction;
    public String Notification;
    /**
     * Held as text, so a limit must be given as a string such as "200", not as a number.
     */
    public String MaxMemberCount;
    public String ApplyJoinOption;
    public String Owner_Account;

    public List<OpenGroupMember> MemberList;

    public List<String> MemberToDel_Account;

    public String NewOwner_Account;
}
