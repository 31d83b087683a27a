/*
 * Wraps another message so call-result messages can be shown as coming from the call's sponsor.
 * The constructor reads the call model once: for reject, sponsor-timeout and hang-up actions sent
 * by anyone other than the sponsor, it records the sponsor as sender and sets a flag that flips
 * isSelf and redirects getFromUser and getFaceUrl. Every other abstract method, getters and
 * setters alike, passes straight to the wrapped message, but the shared fields declared in
 * IMMessage, such as read counts and download state, belong to this wrapper and are not copied
 * over.
 */
package com.talnelin.imkit.model;

import android.net.Uri;
import android.text.TextUtils;

import com.talnelin.imkit.liteav.model.CallModel;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;

import java.util.Objects;

/**
 * 加一层封装。兼容音视频通话对部分消息的处理
 */
public class IMSingleCallMessage extends IMMessage {
    /**
     * All delegated reads and writes go to this instance, so anyone else holding it sees the
     * changes.
     */
    private final IMMessage message;

    /**
     * Set only in the constructor; nothing changes it afterwards.
     */
    private boolean needSwitchSender;
    private String inviterId;
    /**
     * Stays null until setInviterFaceUrl is called, and getFaceUrl returns it whenever the sender
     * is switched.
     */
    private String inviterFaceUrl;

    public IMSingleCallMessage(IMMessage message) {
        this.message = message;
        CallModel callModel = message.getCallModel();
        // A missing call model or an empty sponsor leaves the flag false, so the wrapper then
        // behaves exactly like the wrapped message.
        if (callModel != null && !TextUtils.isEmpty(callModel.sponsor)) {
            UserApi.instance().getUserId();
            switch (callModel.action) {
                case CallModel.VIDEO_CALL_ACTION_REJECT:
                case CallModel.VIDEO_CALL_ACTION_SPONSOR_TIMEOUT:
                    // Example: u1 calls u2 and u2 rejects; the reject message comes from u2, so
                    // the wrapper reports u1 as the sender and flips isSelf.
                    if (!Objects.equals(message.getFromUser(), callModel.sponsor)) {// 不是通话的发起人
                        this.inviterId = callModel.sponsor;
                        this.needSwitchSender = true;
                    }
                    break;
                case CallModel.VIDEO_CALL_ACTION_HANGUP:
                    if (!Objects.equals(message.getFromUser(), callModel.sponsor)) {// 不是通话的发起人
                        this.inviterId = callModel.sponsor;
                        this.needSwitchSender = true;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isSelf() {
        // When switched the wrapped flag is inverted, and since the switch is fixed at
        // construction, setSelf(true) on a switched wrapper makes this return false.
        return needSwitchSender ? !message.isSelf() : message.isSelf();
    }

    @Override
    public String getFromUser() {
        return needSwitchSender ? inviterId : message.getFromUser();
    }

    @Override
    public String getFaceUrl() {
        return needSwitchSender ? inviterFaceUrl : message.getFaceUrl();
    }

    public boolean needSwitchSender() {
        return needSwitchSender;
    }

    public void setInviterFaceUrl(String faceUrl) {
        this.inviterFaceUrl = faceUrl;
    }

    @Override
    public Object getMessage() {
        return message.getMessage();
    }

    @Override
    public String getId() {
        return message.getId();
    }


    @Override
    public String getIdentityKey() {
        return message.getIdentityKey();
    }

    @Override
    public long getUniqueId() {
        return message.getUniqueId();
    }

    @Override
    public String getGroupNameCard() {
        return message.getGroupNameCard();
    }

    @Override
    public String getNameCard() {
        return message.getNameCard();
    }

    @Override
    public String getNickname() {
        return message.getNickname();
    }

    @Override
    public String getFriendRemark() {
        return message.getFriendRemark();
    }

    @Override
    public String getConversationId() {
        return message.getConversationId();
    }

    @Override
    public int getMsgType() {
        return message.getMsgType();
    }

    @Override
    public String getCustomElementType() {
        return message.getCustomElementType();
    }


    @Override
    public IMElementType getElementType() {
        return message.getElementType();
    }

    @Override
    public IMMessageElement getElement() {
        return message.getElement();
    }

    @Override
    public int getStatus() {
        return message.getStatus();
    }

    @Override
    public boolean isRead() {
        return message.isRead();
    }

    @Override
    public boolean isGroup() {
        return message.isGroup();
    }

    @Override
    public Uri getDataUri() {
        return message.getDataUri();
    }

    @Override
    public String getDataPath() {
        return message.getDataPath();
    }

    @Override
    public int getCustomInt() {
        return message.getCustomInt();
    }

    @Override
    public void setCustomInt(int customInt) {
        message.setCustomInt(customInt);
    }

    @Override
    public boolean checkEquals(String msgID) {
        return message.checkEquals(msgID);
    }

    @Override
    public boolean remove() {
        return message.remove();
    }

    @Override
    public Object getExtra() {
        return message.getExtra();
    }

    @Override
    public int getImgWidth() {
        return message.getImgWidth();
    }

    @Override
    public int getImgHeight() {
        return message.getImgHeight();
    }

    @Override
    public long getMsgTime() {
        return message.getMsgTime();
    }

    @Override
    public boolean isPeerRead() {
        return message.isPeerRead();
    }

    @Override
    public int getCallType() {
        return message.getCallType();
    }

    @Override
    public void setStatus(int status) {
        message.setStatus(status);
    }

    @Override
    public void setDataPath(String dataPath) {
        message.setDataPath(dataPath);
    }

    @Override
    public void setDataUri(Uri dataUri) {
        message.setDataUri(dataUri);
    }

    @Override
    public void setExtra(Object extraData) {
        message.setExtra(extraData);
    }

    @Override
    public void setPeerRead(boolean peerRead) {
        message.setPeerRead(peerRead);
    }

    @Override
    public void setMsgType(int msgType) {
        message.setMsgType(msgType);
    }

    @Override
    public long getSeq() {
        return message.getSeq();
    }

    @Override
    public long getTimestamp() {
        return message.getTimestamp();
    }

    @Override
    public void setSelf(boolean isSelf) {
        message.setSelf(isSelf);

    }

    @Override
    public CallModel getCallModel() {
        return message.getCallModel();
    }

    /**
     * Updates only the wrapped message; the switch decided in the constructor is not recomputed
     * for the new model.
     */
    @Override
    public void setCallModel(CallModel callModel) {
        message.setCallModel(callModel);
    }

    /**
     * Uses the wrapped message's naming, so the shown name follows the wrapped sender even when
     * getFromUser reports the sponsor.
     */
    @Override
    public String getShowName(boolean isGroup) {
        return message.getShowName(isGroup);
    }

}
