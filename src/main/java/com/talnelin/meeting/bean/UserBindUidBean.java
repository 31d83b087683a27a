/*
 * Pairs a userid with a param string; both are plain fields with no checks, and both are null
 * until set.
 */
package com.talnelin.meeting.bean;

public class UserBindUidBean {
    private String userid;
    private String param;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

}
