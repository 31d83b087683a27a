package com.talnelin.api.open.model.dept;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId;
    private String nickName;
    private String userIcon;
    private String jobNo;
    private int groupFlag;
    private int deptFlag;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getJobNo() {
        return jobNo;
    }

    public int getGroupFlag() {
        return groupFlag;
    }

    /** 1 for a department row of a department's list (its id in userId, its name in nickName). */
    public int getDeptFlag() {
        return deptFlag;
    }
}
