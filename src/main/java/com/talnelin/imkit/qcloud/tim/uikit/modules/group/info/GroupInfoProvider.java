/*
 * Keeps one current group in mGroupInfo and makes SDK group calls against it. Either loadGroupInfo
 * overload or setGroupInfo sets that group. The string overload fetches the profile, then pages
 * through every member before calling back, while loadGroupApplies and inviteGroupMembers use
 * whatever group is already set. Results and SDK errors both go out through IUIKitCallBack, with
 * MODULE as the module name.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.apply.GroupApplyInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one group's profile, members and join applications, and invites members into it.
 */
public class GroupInfoProvider {
    private static final String MODULE = "GroupInfoProvider";
    /**
     * Shared by all the calls. While it is null, loadGroupApplies returns an empty list and
     * inviteGroupMembers fails at once.
     */
    private GroupInfo mGroupInfo;

    /** Points the provider at a group already known. */
    public void loadGroupInfo(GroupInfo info) {
        // Has the same effect as setGroupInfo; nothing is fetched.
        mGroupInfo = info;
    }

    public void setGroupInfo(GroupInfo info) {
        mGroupInfo = info;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    /** Loads the profile, then every member; the callback gets the GroupInfo. */
    public void loadGroupInfo(final String groupId, final IUIKitCallBack callBack) {
        // getGroupsInfo takes a list, so the single id is wrapped in a one-item list.
        List<String> ids = new ArrayList<>();
        ids.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(ids, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                // Either an empty result or a nonzero code on the first entry is a failure. An
                // empty result is reported as code -1 with "group not found"; a nonzero code
                // passes on the SDK's own code and message.
                if (results.isEmpty() || results.get(0).getResultCode() != 0) {
                    String msg = results.isEmpty() ? "group not found" : results.get(0).getResultMessage();
                    callBack.onError(MODULE, results.isEmpty() ? -1 : results.get(0).getResultCode(), msg);
                    return;
                }
                final GroupInfo info = new GroupInfo();
                info.covertTIMGroupDetailInfo(results.get(0));
                // Set before members load, so mGroupInfo points at the new group even if a member
                // page fails later.
                mGroupInfo = info;
                // Starts paging at seq 0 with an empty list, which each page adds to.
                loadMembers(info, 0, new ArrayList<>(), callBack);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        });
    }

    /**
     * Fetches one page of members from seq, adds it to members, and calls itself with the next seq
     * until the SDK returns 0. Only then are the members stored on info and onSuccess called. For
     * example, a first page returning next seq 100 and a second returning 0 make two calls and one
     * onSuccess. An error on any page ends the walk with onError, and the pages already read are
     * not stored.
     */
    private void loadMembers(final GroupInfo info, long seq, final List<GroupMemberInfo> members, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupMemberList(info.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, seq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        for (V2TIMGroupMemberFullInfo m : result.getMemberInfoList()) {
                            members.add(new GroupMemberInfo().covertTIMGroupMemberInfo(m));
                        }
                        if (result.getNextSeq() != 0) {
                            loadMembers(info, result.getNextSeq(), members, callBack);
                            return;
                        }
                        // The full list is stored in one step, so info never holds a partial
                        // member list.
                        info.setMemberDetails(members);
                        callBack.onSuccess(info);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(MODULE, code, desc);
                    }
                });
    }

    /** Applications to this group; the callback gets a List of GroupApplyInfo. */
    public void loadGroupApplies(final IUIKitCallBack callBack) {
        // The results are filtered below down to the current group's unhandled applications.
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult result) {
                List<GroupApplyInfo> applies = new ArrayList<>();
                for (V2TIMGroupApplication a : result.getGroupApplicationList()) {
                    // With no current group every application is skipped, and the callback gets an
                    // empty list.
                    if (mGroupInfo != null && mGroupInfo.getId().equals(a.getGroupID())
                            && a.getHandleStatus() == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                        applies.add(new GroupApplyInfo(a));
                    }
                }
                callBack.onSuccess(applies);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        });
    }

    /** Invites users; the callback gets a text naming who could not be added, or null. */
    public void inviteGroupMembers(List<String> addMembers, final IUIKitCallBack callBack) {
        // Fails with code -1 without calling the SDK when no group is set or the id list is null
        // or empty.
        if (mGroupInfo == null || addMembers == null || addMembers.isEmpty()) {
            callBack.onError(MODULE, -1, "no group or no members");
            return;
        }
        V2TIMManager.getGroupManager().inviteUserToGroup(mGroupInfo.getId(), addMembers,
                new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                        List<String> failed = new ArrayList<>();
                        for (V2TIMGroupMemberOperationResult r : results) {
                            // Any result other than success counts as a failure, whatever its
                            // cause.
                            if (r.getResult() != V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC) {
                                failed.add(r.getMemberID());
                            }
                        }
                        // Gives null when every invite succeeded; otherwise gives the fixed prefix
                        // followed by the failed ids joined with commas, so ids a and b end in
                        // "a,b". A whole-call SDK failure still goes to onError.
                        callBack.onSuccess(failed.isEmpty() ? null : "未能添加：" + String.join(",", failed));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(MODULE, code, desc);
                    }
                });
    }
}
