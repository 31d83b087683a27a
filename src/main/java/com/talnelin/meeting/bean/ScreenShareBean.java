/*
 * Nests another ScreenShareBean in data. The same class therefore describes both the outer answer
 * with code and msg and an inner object with uuid and token. Fields not present at a level stay
 * null.
 */
package com.talnelin.meeting.bean;

public class ScreenShareBean extends BaseBean {
    private ScreenShareBean data;
    private String uuid;
    private String token;

    public ScreenShareBean getData() {
        return data;
    }

    public void setData(ScreenShareBean data) {
        this.data = data;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
