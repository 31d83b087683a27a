/*
 * Holds one call participant: profile fields plus flags that the call screens update as the call
 * runs.
 */
package com.talnelin.imkit.liteav.login;

import java.io.Serializable;

/**
 * One participant of a call: profile and live media state.
 */
public class UserModel implements Serializable {
    public String phone;
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;
    public boolean loading;
    public boolean videoAvailable;
    public boolean videoAvailableRefresh;
    public int mMicStatus;
    public boolean isSelf;
    public boolean isBackCamera;
    public boolean isSponsor;

    /**
     * Identity is the userId alone, so list lookups and removals match a participant whatever its
     * media state.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserModel && userId != null && userId.equals(((UserModel) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
