/*
 * A process-wide singleton that wraps group lookups and membership changes. Group info comes from
 * the IM SDK's getGroupsInfo for a single id. isGroupMember builds on that lookup by reading the
 * current user's role from the result. Adding a member goes instead through a separate HTTP group
 * service via RxJava, which runs on the io scheduler and reports on the Android main thread.
 * Results and errors are passed to a YzDataCallback.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group;

import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.api.open.model.im.AddGroupMembersRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class GroupManager {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static GroupManager singleton;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static GroupManager getInstance() {
        if (singleton == null) {
            synchronized (GroupManager.class) {
                if (singleton == null) {
                    singleton = new GroupManager();
                }
            }
        }
        return singleton;
    }

    private GroupManager() {

    }

    /**
     * Reports true when the logged-in user's role in the group info is anything other than
     * V2TIM_GROUP_MEMBER_UNDEFINED. Lookup errors are passed through unchanged, and if the lookup
     * returns no result, neither callback method is called.
     */
    public void isGroupMember(String groupId, final YzDataCallback<Boolean> callback) {
        getGroupInfo(groupId, new YzDataCallback<V2TIMGroupInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupInfoResult data) {
                int role = data.getGroupInfo().getRole();
                if (callback != null) {
                    // role 0: the current user has no role in the group
                    callback.onSuccess(role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_UNDEFINED);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 获取群信息
     */
    public void getGroupInfo(final String groupId, final YzDataCallback<V2TIMGroupInfoResult> callback) {
        // The single id is wrapped in a one-element list because the SDK call takes many ids. Only
        // the first entry of the reply is forwarded.
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                YzLogger.e("loadGroupPublicInfo failed, code: " + code + "|desc: " + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // An empty reply forwards nothing, so the caller receives neither success nor
                // error.
                if (v2TIMGroupInfoResults.size() > 0) {
                    V2TIMGroupInfoResult result = v2TIMGroupInfoResults.get(0);
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 添加群成员
     * @param userId 用户标识
     */
    public void addGroupMember(final String groupId, final String userId, final YzDataCallback<Object> callback) {
        // The request carries the group id and exactly one member.
        AddGroupMembersRequest request = new AddGroupMembersRequest();
        request.setGroupId(groupId);
        request.addMember(userId);

        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers success and fail back on it, so callbacks can update views directly.
        ServiceManager.getInstance().getGroupService().addMembers(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<Object>() {
            @Override
            public void success(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void fail(Throwable e, boolean isNetworkError) {
                YzLogger.e(e, "failed to add user to group");
                if (callback != null) {
                    // This path has no numeric error code, so 0 is passed along with the
                    // throwable's message, which may be null.
                    callback.onError(0, e.getMessage());
                }
            }
        });
    }
}
