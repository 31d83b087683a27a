package com.talnelin.imkit.open.service;

import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.model.YzIMGroupMemberFilter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.apply.GroupApplyInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.List;

/**
 * Each change method updates a single group field. Paging in getGroupMembers uses nextSeq from the
 * previous result.
 */
public interface YzIMGroupService {

    void joinGroup(String groupId, String reason, YzCallback listener);

    void getGroupApplicationList(YzDataCallback<List<GroupApplyInfo>> callback);

    /**
     * filter must not be null; its value is read before the request is sent.
     */
    void getGroupMembers(String groupId, YzIMGroupMemberFilter filter, long nextSeq, YzDataCallback<YzListResult<GroupMemberInfo>> listener);

    void getGroupInfos(List<String> groupList, YzDataCallback<List<GroupInfo>> listener);

    void changeGroupFaceUrl(String groupId, String url, YzCallback listener);

    void changeGroupName(String groupId, String name, YzCallback listener);

    void changeGroupMuted(String groupId, boolean isMuted, YzCallback listener);

    void changeGroupNotice(String groupId, String notice, YzCallback listener);

    void changeGroupIntroduction(String groupId, String introduction, YzCallback listener);

    /**
     * addGroupAdmin and removeGroupAdmin set the member's role, so calling either one twice gives
     * the same role.
     */
    void addGroupAdmin(String groupId, String userid, YzCallback listener);

    void removeGroupAdmin(String groupId, String userid, YzCallback listener);

}
