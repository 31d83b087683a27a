/*
 * Turns IM user profiles into UserModel entries for the call screens. getUserInfoBatch asks the IM
 * SDK for the profiles and maps each result through toModel. getUserInfoByUserId wraps it for one
 * id and unwraps the first entry. Results and failures arrive only through the callbacks, and
 * checks made here report code -1.
 */
package com.talnelin.imkit.liteav.login;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Profiles of call participants, read from the IM user profiles.
 */
public class ProfileManager {
    private static final ProfileManager instance = new ProfileManager();

    public interface GetUserInfoCallback {
        void onSuccess(UserModel model);

        void onFailed(int code, String msg);
    }

    public interface GetUserInfoBatchCallback {
        void onSuccess(List<UserModel> model);

        void onFailed(int code, String msg);
    }

    public static ProfileManager getInstance() {
        return instance;
    }

    /**
     * The display name falls back to the user id when the nickname is null or empty, so a user
     * 'u42' with no nickname shows as 'u42'; isSelf marks the logged-in user.
     */
    private static UserModel toModel(V2TIMUserFullInfo info) {
        UserModel m = new UserModel();
        m.userId = info.getUserID();
        m.userName = info.getNickName() == null || info.getNickName().isEmpty() ? info.getUserID() : info.getNickName();
        m.userAvatar = info.getFaceUrl();
        m.isSelf = info.getUserID().equals(V2TIMManager.getInstance().getLoginUser());
        return m;
    }

    public void getUserInfoByUserId(String userId, final GetUserInfoCallback callback) {
        getUserInfoBatch(Collections.singletonList(userId), new GetUserInfoBatchCallback() {
            @Override
            public void onSuccess(List<UserModel> model) {
                // An empty profile list from the SDK is reported as a failure, so onSuccess always
                // gets a model.
                if (model.isEmpty()) {
                    callback.onFailed(-1, "user not found");
                } else {
                    callback.onSuccess(model.get(0));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void getUserInfoBatch(List<String> userIdList, final GetUserInfoBatchCallback callback) {
        // A null or empty list fails at once with -1 and makes no server request.
        if (userIdList == null || userIdList.isEmpty()) {
            callback.onFailed(-1, "no user id");
            return;
        }
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                List<UserModel> list = new ArrayList<>();
                for (V2TIMUserFullInfo info : infos) {
                    list.add(toModel(info));
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onFailed(code, desc);
            }
        });
    }
}
