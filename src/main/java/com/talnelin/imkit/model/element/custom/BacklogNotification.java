/*
 * Serializable holder for a backlog notification's date, numeric id, titles and an untyped click
 * flag, with plain getters and setters and no validation or defaults.
 */
package com.talnelin.imkit.model.element.custom;

import java.io.Serializable;

public class BacklogNotification implements Serializable {
    private String date;
    private Integer backlogId;
    private String backlogTitle;
    private String title;
    /**
     * Typed as Object, so any value fits and readers must cast; Java serialization of the whole
     * object needs this value to be serializable too.
     */
    private Object clickFlag;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getBacklogId() {
        return backlogId;
    }

    public void setBacklogId(Integer workId) {
        this.backlogId = workId;
    }

    public String getBacklogTitle() {
        return backlogTitle;
    }

    public void setBacklogTitle(String workTitle) {
        this.backlogTitle = workTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(Object clickFlag) {
        this.clickFlag = clickFlag;
    }
}
