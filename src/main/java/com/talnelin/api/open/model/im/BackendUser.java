/*
 * User record attached to a backend message: id, nickname, icon, remark, card and a notNotify
 * flag. notNotify is a primitive boolean, so it reads false whenever the value is missing.
 */
package com.talnelin.api.open.model.im;

public class BackendUser {
    private String userId;
    private String nickName;
    private String userIcon;
    private String remark;
    private String card;
    private boolean notNotify;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getRemark() {
        return remark;
    }

    public String getCard() {
        return card;
    }

    public boolean isNotNotify() {
        return notNotify;
    }
}
