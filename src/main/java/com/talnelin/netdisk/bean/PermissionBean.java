/*
 * Holds one role choice as read from assets/permissions.json by DataUtils.getPermissionName.
 */
package com.talnelin.netdisk.bean;

/**
 * One role choice of a space member.
 */
public class PermissionBean {
    /**
     * Matched against a role id such as "SystemFileEditor"; on a match getPermissionName returns
     * title.
     */
    private String code;
    private String title;
    private String content;
    private int flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
