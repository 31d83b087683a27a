/*
 * Serializable bean for a user's id, display name and avatar url, with plain accessors and no
 * checks; unset fields stay null.
 */
package com.talnelin.imkit.shared.model.base;

import java.io.Serializable;

public class BaseUser implements Serializable {
    private String userId;
    private String userName;
    private String faceUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
