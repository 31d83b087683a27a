package com.talnelin.imkit.open.service.impl;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.model.YzIMGroupMemberFilter;
import com.talnelin.imkit.open.service.YzIMGroupService;
import com.talnelin.imkit.open.service.YzListResult;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.apply.GroupApplyInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over the V2TIM group manager. Every SDK result and error is passed to the listener,
 * and a null listener is allowed.
 */
public class YzIMGroupManager implements YzIMGroupService {

    private static YzIMGroupManager singleton;

    /**
     * Double-checked lazy creation, with no registration step, unlike the conversation manager.
     */
    public static YzIMGroupManager getInstance() {
        if (singleton == null) {
            synchronized (YzIMGroupManager.class) {
                if (singleton == null) {
                    singleton = new YzIMGroupManager();
                }
            }
        }
        return singleton;
    }

    @Override
    public void joinGroup(String groupId, String reason, YzCallback listener) {
        V2TIMManager.getInstance().joinGroup(groupId, reason, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void getGroupApplicationList(YzDataCallback<List<GroupApplyInfo>> callback) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onError(int code, String desc) {
                // For code 6015 the callback is not called at all, so the caller neither gets an
                // error nor a success for that request.
                if (callback != null && code != 6015 /*不回调错误码 6015*/) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                // Returns before any conversion when there is no callback, so no conversion work
                // is wasted.
                if (callback == null) {
                    return;
                }
                List<V2TIMGroupApplication> v2TIMGroupApplications = v2TIMGroupApplicationResult.getGroupApplicationList();
                List<GroupApplyInfo> infos = new ArrayList<>();
                for (int j = 0; j < v2TIMGroupApplications.size(); j++) {
                    GroupApplyInfo info = new GroupApplyInfo(v2TIMGroupApplications.get(j));
                    // Every application is given status 0 here, whatever state the SDK reports.
                    info.setStatus(0);
                    infos.add(info);
                }
                callback.onSuccess(infos);
            }
        });
    }

    @Override
    public void getGroupMembers(String groupId, YzIMGroupMemberFilter filter, long nextSeq, YzDataCallback<YzListResult<GroupMemberInfo>> listener) {
        // filter is dereferenced before the request, so a null filter throws on the calling
        // thread.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter.getFilter(), nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                // Members are converted even when listener is null; the result is then discarded.
                List<GroupMemberInfo> infoList = new ArrayList<>();
                for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                    infoList.add(new GroupMemberInfo().covertTIMGroupMemberInfo(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i)));
                }

                if (listener != null) {
                    YzListResult<GroupMemberInfo> result = new YzListResult<>();
                    result.setItems(infoList);
                    // Pass this nextSeq back to getGroupMembers to fetch the next page.
                    result.setNextSeq(v2TIMGroupMemberInfoResult.getNextSeq());
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getGroupInfos(List<String> groupList, YzDataCallback<List<GroupInfo>> listener) {
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                List<GroupInfo> groupInfos = new ArrayList<>();
                // One GroupInfo per SDK result, in the same order, with no filtering.
                for (V2TIMGroupInfoResult result : v2TIMGroupInfoResults) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.covertTIMGroupDetailInfo(result);
                    groupInfos.add(groupInfo);
                }
                if (listener != null) {
                    listener.onSuccess(groupInfos);
                }
            }
        });
    }

    @Override
    public void changeGroupFaceUrl(String groupId, String url, YzCallback listener) {
        // 群头像
        V2TIMGroupInfo v2Info = new V2TIMGroupInfo();
        v2Info.setGroupID(groupId);
        v2Info.setFaceUrl(url);
        // Only the group id and face URL are set. The same pattern of one field per call is used
        // by the name, mute, notice and introduction changes below.
        V2TIMManager.getGroupManager().setGroupInfo(v2Info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void changeGroupName(String groupId, String name, YzCallback listener) {
        // 群名称
        V2TIMGroupInfo v2Info = new V2TIMGroupInfo();
        v2Info.setGroupID(groupId);
        v2Info.setGroupName(name);
        V2TIMManager.getGroupManager().setGroupInfo(v2Info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void changeGroupMuted(String groupId, boolean isMuted, YzCallback listener) {
        V2TIMGroupInfo v2Info = new V2TIMGroupInfo();
        v2Info.setGroupID(groupId);
        // Muting applies to the whole group, not to a single member.
        v2Info.setAllMuted(isMuted);
        V2TIMManager.getGroupManager().setGroupInfo(v2Info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void changeGroupNotice(String groupId, String notice, YzCallback listener) {
        V2TIMGroupInfo v2Info = new V2TIMGroupInfo();
        v2Info.setGroupID(groupId);
        v2Info.setNotification(notice);
        V2TIMManager.getGroupManager().setGroupInfo(v2Info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void changeGroupIntroduction(String groupId, String introduction, YzCallback listener) {
        V2TIMGroupInfo v2Info = new V2TIMGroupInfo();
        v2Info.setGroupID(groupId);
        v2Info.setIntroduction(introduction);
        V2TIMManager.getGroupManager().setGroupInfo(v2Info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Turns the member into an administrator. Errors, such as lacking permission, come back
     * through onError.
     */
    @Override
    public void addGroupAdmin(String groupId, String userid, YzCallback listener) {
        // 300: 管理员角色
        V2TIMManager.getGroupManager().setGroupMemberRole(groupId, userid, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Sets the member back to an ordinary member rather than removing them from the group.
     */
    @Override
    public void removeGroupAdmin(String groupId, String userid, YzCallback listener) {
        // 200: 普通成员角色
        V2TIMManager.getGroupManager().setGroupMemberRole(groupId, userid, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
