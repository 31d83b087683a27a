/*
 * Holds what a reply shows of the message it answers: the target's id, its abstract lines, its
 * sender, its type and a version number. The original message is transient, so both Java
 * serialization and Gson leave it out; it must be set again after the bean is rebuilt.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import com.talnelin.imkit.model.IMMessage;
import java.io.Serializable;
import java.util.List;

public class ReplyPreviewBean implements Serializable {
    private String messageID;
    private List<String> messageAbstract;
    private String messageSender;
    private int messageType;
    private int version;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public List<String> getMessageAbstract() {
        return messageAbstract;
    }

    public void setMessageAbstract(List<String> messageAbstract) {
        this.messageAbstract = messageAbstract;
    }

    public String getMessageSender() {
        return messageSender;
    }

    public void setMessageSender(String messageSender) {
        this.messageSender = messageSender;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** The replied-to message, found after parsing; not part of the JSON. */

    private transient IMMessage originalMessageBean;



    /**
     * Null until a caller sets it, including after deserialization.
     */
    public IMMessage getOriginalMessageBean() {

        return originalMessageBean;

    }



    public void setOriginalMessageBean(IMMessage originalMessageBean) {

        this.originalMessageBean = originalMessageBean;

    }
}
