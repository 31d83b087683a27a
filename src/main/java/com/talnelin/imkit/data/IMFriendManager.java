/*
 * Keeps an in-memory map from user id to friend remark, filled from the Tencent IM friend list and
 * updated when a remark is set through it. One instance, created eagerly, is shared. Every access
 * to the map is synchronized on the map itself, and callbacks run after the lock is released. The
 * map stays empty until loadFriends or updateFriendRemark succeeds, and clear empties it without
 * calling the server.
 */
package com.talnelin.imkit.data;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches the logged-in user's friend remarks, read from and written to the IM friend list.
 */
public class IMFriendManager {
    private static final IMFriendManager singleton = new IMFriendManager();
    private final Map<String, String> remarks = new HashMap<>();

    public static IMFriendManager getInstance() {
        return singleton;
    }

    private IMFriendManager() {
    }

    /** Reloads every remark from the friend list. */
    public void loadFriends(final YzUpdateFriendCallback callback) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                synchronized (remarks) {
                    // Clearing and refilling under one lock means a reader sees either the old map
                    // or the complete new one, never a half-filled map. Friends no longer on the
                    // server disappear from it.
                    remarks.clear();
                    for (V2TIMFriendInfo f : friends) {
                        // A repeated user id keeps its last remark. A null remark is stored as
                        // null, so getFriendRemark cannot tell it apart from an unknown id.
                        remarks.put(f.getUserID(), f.getFriendRemark());
                    }
                }
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the cached remarks are left unchanged.
                if (callback != null) {
                    callback.error(code, desc);
                }
            }
        });
    }

    /** The remark given to userId, or null. */
    public String getFriendRemark(String userId) {
        synchronized (remarks) {
            return remarks.get(userId);
        }
    }

    public void updateFriendRemark(final String userId, final String remark, final YzUpdateFriendCallback callback) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setUserID(userId);
        info.setFriendRemark(remark);
        V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The cache is written only after the server accepts the change, so a failed
                // update keeps the old remark.
                synchronized (remarks) {
                    remarks.put(userId, remark);
                }
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.error(code, desc);
                }
            }
        });
    }

    /**
     * Empties only the local cache; the remarks stored on the server are not touched.
     */
    public void clear() {
        synchronized (remarks) {
            remarks.clear();
        }
    }
}
