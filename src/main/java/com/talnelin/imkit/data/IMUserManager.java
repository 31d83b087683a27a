/*
 * Fetches profiles for a list of user IDs through the Tencent IM SDK and returns them as app-level
 * User objects in the SDK's result order, copying only the ID, avatar URL and nickname. SDK errors
 * pass straight through to the caller's callback.
 */
package com.talnelin.imkit.data;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.model.User;
import com.talnelin.imkit.open.YzDataCallback;

import java.util.ArrayList;
import java.util.List;

public class IMUserManager {
    /**
     * A null callback is allowed: the lookup still runs and the built list is dropped.
     */
    public static void getUserInfoList(List<String> userIdList, final YzDataCallback<List<User>> callback) {
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Each SDK profile maps to exactly one User, so the callback gets as many users as
                // the SDK returned.
                List<User> list = new ArrayList<>();
                for (V2TIMUserFullInfo uFullInfo : v2TIMUserFullInfos) {
                    User user = new User();
                    user.setId(uFullInfo.getUserID());
                    user.setFaceUrl(uFullInfo.getFaceUrl());
                    user.setNickname(uFullInfo.getNickName());
                    list.add(user);
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }
}
