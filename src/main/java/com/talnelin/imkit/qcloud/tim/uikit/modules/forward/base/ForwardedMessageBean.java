/*
 * Stores the content of a message to be forwarded in a Serializable form: a type code, text, an
 * image path or URL, meeting, schedule or backlog notifications, and a list of drive files. The
 * bean only holds values; nothing in it ties the type code to the fields that are filled.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base;

import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes every non-null field, so each notification and each DriverFile it
 * holds must be serializable too, or writing fails with NotSerializableException.
 */
public class ForwardedMessageBean implements Serializable {
    /**
     * A code the caller chooses; neither the setters nor the constructor check it.
     */
    private int type;
    private String text;
    private String imagePath;
    private String imageUrl;
    private MeetingNotification notification;
    /**
     * Starts as an empty list, so getDriverFiles returns non-null unless setDriverFiles was given
     * null.
     */
    private List<DriverFile> driverFiles = new java.util.ArrayList<>();
    private ScheduleNotification scheduleNotification;
    private BacklogNotification backlogNotification;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public MeetingNotification getNotification() {
        return notification;
    }

    public void setNotification(MeetingNotification notification) {
        this.notification = notification;
    }

    public List<DriverFile> getDriverFiles() {
        return driverFiles;
    }

    public void setDriverFiles(List<DriverFile> driverFiles) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here.
        this.driverFiles = driverFiles;
    }

    public ScheduleNotification getScheduleNotification() {
        return scheduleNotification;
    }

    public void setScheduleNotification(ScheduleNotification scheduleNotification) {
        this.scheduleNotification = scheduleNotification;
    }

    public BacklogNotification getBacklogNotification() {
        return backlogNotification;
    }

    public void setBacklogNotification(BacklogNotification backlogNotification) {
        this.backlogNotification = backlogNotification;
    }
}
