/*
 * Holds one chat message for the UI: sender, type and status flags, media data, call details, and
 * the SDK message it wraps. Its id and unique id come from the wrapped V2TIMMessage when one is
 * set and from local values otherwise. remove asks the SDK to delete that wrapped message. Because
 * the class is Serializable, the Uri and the parsed custom object are kept in forms that
 * serialization can handle.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

import android.net.Uri;
import com.talnelin.imkit.liteav.model.CallModel;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable {
    /**
     * The local id; getId returns it only while no SDK message is set.
     */
    private String id;
    private String fromUser;
    private String groupNameCard;
    private String friendRemark;
    private int msgType;
    private int status;
    private boolean self;
    private boolean read;
    private boolean group;
    private boolean peerRead;
    private String dataPath;
    /**
     * Any non-null value here is written when the message is serialized, so it must itself be
     * serializable or writing fails.
     */
    private Object extra;
    private int imgWidth;
    private int imgHeight;
    private long msgTime;
    private int customInt;
    private int callType;
    private CallModel callModel;
    private String customElementType;
    private V2TIMMessage timMessage;

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getGroupNameCard() {
        return groupNameCard;
    }

    public void setGroupNameCard(String groupNameCard) {
        this.groupNameCard = groupNameCard;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public CallModel getCallModel() {
        return callModel;
    }

    public void setCallModel(CallModel callModel) {
        this.callModel = callModel;
    }

    public String getCustomElementType() {
        return customElementType;
    }

    public void setCustomElementType(String customElementType) {
        this.customElementType = customElementType;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    /** The Uri is kept as a string so the message stays serializable. */

    private String dataUriString;

    /** Parsed custom payload; not serialized. */

    private transient Object customObject;



    public Uri getDataUri() {

        // Parses the stored string on each call, so every call returns a newly parsed Uri; a null
        // string gives null.
        return dataUriString == null ? null : Uri.parse(dataUriString);

    }



    public void setDataUri(Uri dataUri) {

        // Only the string form is kept, and a null Uri clears it.
        this.dataUriString = dataUri == null ? null : dataUri.toString();

    }



    public Object getCustomObject() {

        return customObject;

    }



    /**
     * The field is transient, so after deserialization this reads null until it is set again.
     */
    public void setCustomObject(Object customObject) {

        this.customObject = customObject;

    }



    /** The SDK message's id once set; falls back to the local id. */

    public String getId() {

        return timMessage != null ? timMessage.getMsgID() : id;

    }



    public long getUniqueId() {

        // Puts seq in the high 32 bits and the low 32 bits of random in the low half; the mask
        // stops random from reaching into seq's bits. For example, seq 5 and random 7 give 5 ×
        // 2^32 + 7 = 21474836487. Returns 0 when no SDK message is set.
        return timMessage != null ? timMessage.getSeq() << 32 | (timMessage.getRandom() & 0xffffffffL) : 0;

    }



    public boolean checkEquals(String msgID) {

        // A null id never matches; otherwise the id is compared with getId, so it is the SDK id
        // once a message is wrapped.
        return msgID != null && msgID.equals(getId());

    }



    /** Deletes the message from the local history. */

    public boolean remove() {

        // There is nothing to delete without an SDK message, so this returns false.
        if (timMessage == null) {

            return false;

        }

        java.util.List<V2TIMMessage> list = new java.util.ArrayList<>();

        list.add(timMessage);

        // The delete runs asynchronously and both outcomes are ignored, so returning true only
        // means the request was made.
        V2TIMManager.getMessageManager().deleteMessages(list, new com.tencent.imsdk.v2.V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });

        return true;

    }
}
