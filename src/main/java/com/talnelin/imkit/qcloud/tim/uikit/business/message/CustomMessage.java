/*
 * Holds a serializable custom chat message made of a business ID tag, a version number and string
 * content. Static builders turn a business card, meeting notification or driver file model into
 * JSON content under a fixed business ID. Otherwise callers build the message and set its content
 * themselves.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.message;

import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.element.custom.IMIndividualCard;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.qcloud.tim.uikit.base.IBaseInfo;
import com.talnelin.imkit.qcloud.tim.uikit.utils.IMKitConstants;
import com.talnelin.util.JsonUtil;

import java.io.Serializable;

public class CustomMessage implements Serializable, IBaseInfo {
    /**
     * Starts empty, so a message from the no-argument constructor has no business tag until one is
     * set.
     */
    protected String businessID = "";
    /**
     * Defaults to the shared kit version unless the two-argument constructor or the setter
     * replaces it.
     */
    protected int version = IMKitConstants.version;
    //content是要发送的实际内容，必须进行序列化成字符串
    protected String content;
    @Deprecated
    private String opUser;

    public CustomMessage() {
    }

    public CustomMessage(String businessID) {
        this.businessID = businessID;
    }

    public CustomMessage(String businessID, int version) {
        this.businessID = businessID;
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Deprecated
    public String getOpUser() {
        return opUser;
    }

    public void setOpUser(String opUser) {
        this.opUser = opUser;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    /**
     * Returns null for a null card rather than an empty message. Otherwise the card's JSON becomes
     * the content under "business_card", and the version stays at its default.
     */
    public static CustomMessage buildCustomMessage(IMIndividualCard card) {
        if (card == null) {
            return null;
        }
        String data  = JsonUtil.model2Json(card);
        CustomMessage customMessage = new CustomMessage();
        customMessage.setBusinessID("business_card");
        customMessage.setContent(data);
        return customMessage;
    }
    /**
     * Same pattern as the card builder, tagged "meeting_notification".
     */
    public static CustomMessage buildCustomMeetingMessage(MeetingNotification meetingNotification) {
        if (meetingNotification == null) {
            return null;
        }
        String data  = JsonUtil.model2Json(meetingNotification);
        CustomMessage customMessage = new CustomMessage();
        customMessage.setBusinessID("meeting_notification");
        customMessage.setContent(data);
        return customMessage;
    }

    /**
     * Same pattern, tagged "driver_file". A null file yields null.
     */
    public static CustomMessage buildCustomDriverFileMessage(DriverFile driverFile) {
        if (driverFile == null) {
            return null;
        }
        String data  = JsonUtil.model2Json(driverFile);
        CustomMessage customMessage = new CustomMessage();
        customMessage.setBusinessID("driver_file");
        customMessage.setContent(data);
        return customMessage;
    }

}
