/*
 * Groups space members under one title, such as a letter or "#" from DataUtils, with a tag and the
 * member list.
 */
package com.talnelin.netdisk.bean;

/**
 * Space members under one first letter.
 */
public class SpacePeopleGroupBean {
    private String title;
    private int tag;
    /**
     * Stored as given and handed back as is, so edits through the getter change this group.
     */
    private java.util.List<SpacePeopleBean> spacePeopleList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public java.util.List<SpacePeopleBean> getSpacePeopleList() {
        return spacePeopleList;
    }

    public void setSpacePeopleList(java.util.List<SpacePeopleBean> spacePeopleList) {
        this.spacePeopleList = spacePeopleList;
    }
}
