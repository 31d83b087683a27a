package com.talnelin.api.open.model.dept;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId;
    private String nickName;
    private String userIcon;
    private String jobNo;
    private int groupFlag;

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
}
