/*
 * Implements the message contract with plain fields that callers fill through setters, for
 * messages with no SDK object behind them. Every getter returns what was last stored, so an unset
 * field reads as null, zero or false. getMessage returns null, remove reports false and the custom
 * int is not stored, and these are the places where a local message differs from others.
 * getShowName builds a display name from these fields plus the friend remark kept by
 * IMFriendManager.
 */
package com.talnelin.imkit.model;

import android.net.Uri;
import android.text.TextUtils;

import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.liteav.model.CallModel;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMMessageElement;

public class IMLocalMessage extends IMMessage {
    private int msgType;
    private IMElementType elementType;
    private String fromUser;
    private String nickname;
    private String groupNameCard;
    private String nameCard;
    private String faceUrl;
    private String friendRemark;

    private Uri dataUri;                            // 语音 图片 文件 视频 对应的Uri
    private String dataPath;
    private String customElementType;

    /**
     * Separate from timestamp below; each is set on its own and neither is derived from the other.
     */
    private long msgTime;
    private boolean read;

    private boolean self;
    private boolean peerRead;
    private boolean group;
    /**
     * Backs the deprecated getUniqueId; getId and getIdentityKey return separate keys that are set
     * independently.
     */
    private long uniqueId;


    /**
     * Image size as given by the creator; both stay zero when never set.
     */
    private int imgHeight;
    private int imgWidth;

    private IMMessageElement element;
    private String id;
    private String identityKey;
    /**
     * Holds whatever code setStatus passes; no value is checked or mapped here.
     */
    private int status;
    private String conversationId;
    private Object extra;
    /**
     * Stored as given; callType is not derived from it, so the caller has to set both.
     */
    private CallModel callModel;
    private int callType;
    /**
     * Returned by getSeq and zero until setSeq is called.
     */
    private long seq;
    private long timestamp;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    @Override
    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getGroupNameCard() {
        return groupNameCard;
    }

    public void setGroupNameCard(String groupNameCard) {
        this.groupNameCard = groupNameCard;
    }

    @Override
    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    @Override
    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public String getCustomElementType() {
        return customElementType;
    }

    public void setCustomElementType(String customElementType) {
        this.customElementType = customElementType;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public IMElementType getElementType() {
        return elementType;
    }

    public void setElementType(IMElementType elementType) {
        this.elementType = elementType;
    }

    @Override
    public IMMessageElement getElement() {
        return element;
    }

    public void setElement(IMMessageElement element) {
        this.element = element;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isSelf() {
        return self;
    }

    @Override
    public void setSelf(boolean isSelf) {
        this.self = isSelf;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one falls through to the next
     * candidate. In a group the name card wins, then the nickname, then the sender id, and friend
     * remarks play no part.
     */
    @Override
    public String getShowName(boolean isGroup) {
        String name;
        if (isGroup) {
            if (!TextUtils.isEmpty(getNameCard())) {
                name = getNameCard();
            } else if (!TextUtils.isEmpty(getNickname())) {
                name = getNickname();
            } else {
                name = getFromUser();
            }
        } else {
                        // Outside groups the remark IMFriendManager holds for the sender wins,
                        // then this message's friendRemark, name card, nickname and finally the
                        // sender id. Example: no manager remark, an empty friendRemark and a
                        // nameCard of "Lee" give "Lee".
                        name = IMFriendManager.getInstance().getFriendRemark(getFromUser());
            if (TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(getFriendRemark())) {
                    name = getFriendRemark();
                } else if (!TextUtils.isEmpty(getNameCard())) {
                    name = getNameCard();
                } else if (!TextUtils.isEmpty(getNickname())) {
                    name = getNickname();
                } else {
                    name = getFromUser();
                }
            }
        }
        return name;
    }


    @Override
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    @Override
    public boolean isPeerRead() {
        return peerRead;
    }

    @Override
    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    @Override
    public Uri getDataUri() {
        return dataUri;
    }

    @Override
    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    @Override
    public String getDataPath() {
        return dataPath;
    }

    /**
     * Compares by the stored id, so setId must be called first: a null id throws
     * NullPointerException, while a null msgID just gives false.
     */
    @Override
    public boolean checkEquals(String msgID) {
        return id.equals(msgID);
    }

    @Override
    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }


    /**
     * The value is discarded because no field holds it.
     */
    @Override
    public void setCustomInt(int customInt) {
        // todo IMLocalMessage 没有 customInt
    }

    /**
     * Always 0, since setCustomInt keeps nothing.
     */
    @Override
    public int getCustomInt() {
        // todo IMLocalMessage 没有 customInt
        return 0;
    }

    @Override
    public void setExtra(Object extraData) {
        extra = extraData;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    @Override
    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    @Override
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * A local message has no SDK object, so this is always null and callers must allow for that.
     */
    @Override
    public Object getMessage() {
        return null;
    }

    @Override
    public CallModel getCallModel() {
        return callModel;
    }

    @Override
    public void setCallModel(CallModel callModel) {
        this.callModel = callModel;
    }

    @Override
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    @Override
    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
