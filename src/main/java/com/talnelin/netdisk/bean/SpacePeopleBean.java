/*
 * Holds a space member or a candidate: id, name, avatar address, role, initial and two UI marks.
 * As a Serializable with only String, int and boolean fields it can travel in an Intent or Bundle
 * extra.
 */
package com.talnelin.netdisk.bean;

import java.io.Serializable;

/**
 * A space member (or a person to add) with role.
 */
public class SpacePeopleBean implements Serializable {
    private String userId;
    private String name;
    private String faceUrl;
    /**
     * Fed to the DataUtils role checks; an empty value passes every edit check as the owner.
     */
    private String role_id;
    /**
     * Grouping letter, matching the title of the SpacePeopleGroupBean that lists this member.
     */
    private String pinyinFirst;
    private int tag;
    /**
     * Starts false until set for a person chosen to be added.
     */
    private boolean add;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
