package com.talnelin.imkit.open.service;

import com.talnelin.imkit.data.YzUpdateFriendCallback;

public interface YzIMUserService {

    /**
     * Results are reported through YzUpdateFriendCallback, not YzCallback.
     */
    void updateUserRemark(String userId, String remark, YzUpdateFriendCallback callback);
}
