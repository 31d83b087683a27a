/*
 * Serializable bean for a schedule notice: the schedule's id and title, a date, receivers, a user
 * id, a participant list, remark and message texts, and a cancel flag. Getters return exactly what
 * setters stored, and nothing is validated or converted.
 */
package com.talnelin.imkit.model.element.custom;

import java.io.Serializable;
import java.util.List;

public class ScheduleNotification implements Serializable {
    private String title;
    private String scheduleId;
    private String scheduleTitle;
    /**
     * The date is a String and is not parsed or checked here.
     */
    private String date;
    private String receivers;
    private String userId;
    /**
     * Stored by reference: setParticipant keeps the caller's list and getParticipant hands out
     * that same list, so a change made by either side shows in both. It stays null until set.
     */
    private List<String> participant;
    private String remark;
    private String msgContent;
    /**
     * Defaults to 0 when never set, so it cannot be told apart from an explicit 0.
     */
    private int cancelFlag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleTitle() {
        return scheduleTitle;
    }

    public void setScheduleTitle(String scheduleTitle) {
        this.scheduleTitle = scheduleTitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getParticipant() {
        return participant;
    }

    public void setParticipant(List<String> participant) {
        this.participant = participant;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(int cancelFlag) {
        this.cancelFlag = cancelFlag;
    }
}
