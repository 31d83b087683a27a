/*
 * A serializable user record with an id, a nickname and a face URL.
 */
package com.talnelin.imkit.model;

import java.io.Serializable;

public class User implements Serializable {
    private String id;
    private String nickname;
    private String faceUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    /**
     * setUserId and setUserName write the same fields as setId and setNickname, so either pair
     * fills the record.
     */
    public void setUserId(String userId) {

        this.id = userId;

    }



    public void setUserName(String userName) {

        this.nickname = userName;

    }
}
