/*
 * Request holding one user id. Its only constructor requires that id, so there is no no-argument
 * constructor.
 */
package com.talnelin.api.open.model.im;

public class GetUserRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GetUserRequest(String userId) {
        this.userId = userId;
    }
}
