/*
 * Request holding a token and a user id, both readable and writable.
 */
package com.talnelin.api.open.model.im;

public class GetTaxiAuthDataRequest {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This is the only constructor and it takes both values, so the class has no no-argument
     * constructor.
     */
    public GetTaxiAuthDataRequest(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}
