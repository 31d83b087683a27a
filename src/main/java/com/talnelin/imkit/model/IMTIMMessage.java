/*
 * Adapts a UIKit MessageInfo to the IMMessage model, and most getters and setters pass straight
 * through to it. The constructor works out two values once: the element type and an identity key.
 * The element type comes from the wrapped TIM message's element code, and custom elements are
 * remapped by message type. The identity key tells whether two wrappers describe the same message.
 * The element object is built on first use by getElement through IMMessageElementFactory and then
 * cached. Values read from the TIM message fall back to "", 0 or null when the MessageInfo has
 * none.
 */
package com.talnelin.imkit.model;

import android.net.Uri;
import android.text.TextUtils;

import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.data.util.MessageHelper;
import com.talnelin.imkit.liteav.model.CallModel;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.model.element.impl.IMMessageElementFactory;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;

/**
 * IM标准消息数据模型
 * 请优先使用该模型承接IM的消息数据
 *
 */
public class IMTIMMessage extends IMMessage implements Serializable {
    /**
     * The wrapped message. It is final, and the constructor calls getTimMessage on it at once, so
     * a null argument throws NullPointerException during construction.
     */
    private final MessageInfo msg;
    /**
     * Fixed at construction time, so a later setMsgType call changes the wrapped message's type
     * but not this value.
     */
    private final IMElementType elementType;
    /**
     * Fixed at construction time from the sequence number alone (group), from time, sequence and
     * self flag (one-to-one), or "" when there is no TIM message.
     */
    private final String identityKey;
    /**
     * Cached element, null until getElement first builds it.
     */
    private IMMessageElement element;


    public IMTIMMessage(MessageInfo msg) {
        this.msg = msg;
        IMElementType type = IMElementType.None;
        if (msg.getTimMessage() != null) {
            // Any element code that IMElementType does not list maps to None here.
            type = IMElementType.getByType(msg.getTimMessage().getElemType());
            // 自定义元素按消息类型映射为具体元素类型，类型 128 保持为自定义
            if (type == IMElementType.Custom && msg.getMsgType() != 128) {
                // For example, a Custom element with message type 32 becomes Image, and a message
                // type missing from the cases, such as 16, leaves it Custom.
                switch (msg.getMsgType()) {
                    case 32:
                        // 发送的图片消息
                        type = IMElementType.Image;
                        break;
                    case 48:
                        // 发送的语音消息
                        type = IMElementType.Sound;
                        break;
                    case 64:
                        // 发送的视频消息
                        type = IMElementType.Video;
                        break;
                    case 96:
                        // 发送的位置消息
                        type = IMElementType.Location;
                        break;
                    case 112:
                        // 发送的表情消息
                        type = IMElementType.Face;
                        break;
                    case 80:
                        // 发送的文件消息
                        type = IMElementType.File;
                        break;
                }
            }
        }
        elementType = type;

        // Group messages key on the sequence number only, and every message lacking a TIM message
        // gets the same empty key.
        if (msg.isGroup()) {
            if (msg.getTimMessage() != null) {
                identityKey = String.valueOf(msg.getTimMessage().getSeq());
            } else {
                identityKey = "";
            }
        } else {
            // One-to-one keys combine the message time, the sequence number and whether the
            // message was sent by this user.
            if (msg.getTimMessage() != null)
                identityKey = MessageHelper.generateMessageIdentityKey(msg.getMsgTime(), msg.getTimMessage().getSeq(), msg.isSelf());
            else
                identityKey = "";
        }
    }

    /**
     * 获取原始消息数据，即UIKit V2的MessageInfo对象
     * 请自定义类型转换
     */
    @Override
    public Object getMessage() {
        return msg;
    }

    /**
     * 获得UIKit V2定义的消息的唯一id
     *
     * @return 返回消息的唯一标识
     */
    @Override
    public String getId() {
        return msg.getId();
    }

    /**
     * 获得消息的身份标识，用于辨别消息是否是同一条消息
     *
     * @return 消息身份标识
     */
    @Override
    public String getIdentityKey() {
        return identityKey;
    }

    /**
     * 消息的唯一标识
     */
    @Override
    public long getUniqueId() {
        return msg.getUniqueId();
    }

    /**
     * 获得该消息的发送者
     */
    @Override
    public String getFromUser() {
        return msg.getFromUser();
    }

    /**
     * 群聊名片
     */
    @Override
    public String getGroupNameCard() {
        return msg.getGroupNameCard();
    }

    /**
     * 会话id，如果是群聊，代表群id，如果是单聊，代表对端用户的id
     */
    @Override
    public String getConversationId() {
        // Returns "" without a TIM message; otherwise it returns the group ID for group chats and
        // the peer's user ID for one-to-one chats.
        if (msg.getTimMessage() == null) {
            return "";
        }
        if (msg.isGroup()) {
            return msg.getTimMessage().getGroupID();
        } else {
            return msg.getTimMessage().getUserID();
        }
    }

    /**
     * 消息类型：文字，图片，语音等等
     */
    @Override
    public int getMsgType() {
        return msg.getMsgType();
    }

    /**
     * 获取自定义消息的类型
     */
    @Override
    public String getCustomElementType() {
        return msg.getCustomElementType();
    }

    /**
     * 获得消息的状态
     */
    @Override
    public int getStatus() {
        return msg.getStatus();
    }

    /**
     * 是否是消息的发送方，true则为发送方，false则为接收方
     */
    @Override
    public boolean isSelf() {
        return msg.isSelf();
    }

    /**
     * 是否为已读
     */
    @Override
    public boolean isRead() {
        return msg.isRead();
    }

    /**
     * 获得是否是群聊中的消息
     */
    @Override
    public boolean isGroup() {
        return msg.isGroup();
    }

    /**
     * 获得消息数据的uri
     */
    @Override
    public Uri getDataUri() {
        return msg.getDataUri();
    }

    /**
     * 获得消息数据的存储路径
     */
    @Override
    public String getDataPath() {
        return msg.getDataPath();
    }

    /**
     * 获得自定义数据
     */
    @Override
    public int getCustomInt() {
        return msg.getCustomInt();
    }

    /**
     * 设置自定义数据
     */
    @Override
    public void setCustomInt(int customInt) {
        // Guards against a null msg, unlike the other setters, which dereference msg directly.
        if (msg != null) {
            msg.setCustomInt(customInt);
        }
    }

    /**
     * 判断消息id是否相等
     */
    @Override
    public boolean checkEquals(String msgID) {
        return msg.checkEquals(msgID);
    }

    @Override
    public boolean remove() {
        return msg.remove();
    }

    @Override
    public Object getExtra() {
        return msg.getExtra();
    }

    /**
     * 图片消息专用接口 返回原图信息
     */
    @Override
    public int getImgWidth() {
        return msg.getImgWidth();
    }

    /**
     * 图片消息专用接口 返回原图信息
     */
    @Override
    public int getImgHeight() {
        return msg.getImgHeight();
    }

    @Override
    public long getMsgTime() {
        return msg.getMsgTime();
    }

    @Override
    public boolean isPeerRead() {
        return msg.isPeerRead();
    }

    /**
     * 通话类型
     */
    @Override
    @Deprecated
    public int getCallType() {
        return msg.getCallType();
    }

    /**
     * 获取消息名片
     */
    @Override
    public String getNameCard() {
        // Returns null when no TIM message exists, and getShowName treats that null as empty
        // through TextUtils.isEmpty.
        if (msg.getTimMessage() != null) {
            return msg.getTimMessage().getNameCard();
        }
        return null;
    }

    /**
     * 获取用户昵称
     */
    @Override
    public String getNickname() {
        if (msg.getTimMessage() != null) {
            return msg.getTimMessage().getNickName();
        }
        return null;
    }

    /**
     * 获取用户头像
     */
    @Override
    public String getFaceUrl() {
        if (msg.getTimMessage() != null) {
            return msg.getTimMessage().getFaceUrl();
        }
        return null;
    }

    /**
     * 获取好友备注
     */
    @Override
    public String getFriendRemark() {
        if (msg.getTimMessage() != null) {
            return msg.getTimMessage().getFriendRemark();
        }
        return null;
    }

    @Override
    public void setStatus(int status) {
        msg.setStatus(status);
    }

    @Override
    public void setDataPath(String dataPath) {
        msg.setDataPath(dataPath);
    }

    @Override
    public void setDataUri(Uri dataUri) {
        msg.setDataUri(dataUri);
    }

    @Override
    public void setExtra(Object extra) {
        msg.setExtra(extra);
    }

    /**
     * 单聊消息已读未读状态
     */
    @Override
    public void setPeerRead(boolean peerRead) {
        msg.setPeerRead(peerRead);
    }

    @Override
    public void setMsgType(int msgType) {
        msg.setMsgType(msgType);
    }

    @Override
    public long getSeq() {
        // Returns 0 without a TIM message, which callers cannot tell apart from a real sequence of
        // 0.
        if (msg != null && msg.getTimMessage() != null) {
            return msg.getTimMessage().getSeq();
        }
        return 0;
    }

    @Override
    public long getTimestamp() {
        // Like getSeq, this falls back to 0 when there is no TIM message.
        if (msg != null && msg.getTimMessage() != null) {
            return msg.getTimMessage().getTimestamp();
        }
        return 0;
    }

    @Override
    public void setSelf(boolean isSelf) {
        msg.setSelf(isSelf);
    }

    @Override
    public CallModel getCallModel() {
        return msg.getCallModel();
    }

    @Override
    public void setCallModel(CallModel callModel) {
        msg.setCallModel(callModel);
    }

    @Override
    public String getShowName(boolean external) {
        // In external mode the name falls back from the name card to the nickname to the sender
        // ID. In internal mode it first tries the friend remark held by IMFriendManager for the
        // sender. For example, in internal mode with no remark anywhere, name card "" and nickname
        // "Amy", the result is "Amy".
        String showName;
        if (external) {
            showName = !TextUtils.isEmpty(getNameCard()) ? getNameCard() : !TextUtils.isEmpty(getNickname()) ? getNickname() : getFromUser();
        } else {
            showName = IMFriendManager.getInstance().getFriendRemark(msg.getFromUser());
            if (TextUtils.isEmpty(showName)) {
                // Uses MessageInfo's own getFriendRemark, not this class's getFriendRemark, which
                // reads the TIM message instead.
                showName = !TextUtils.isEmpty(msg.getFriendRemark()) ? msg.getFriendRemark() : !TextUtils.isEmpty(getNameCard()) ? getNameCard() : !TextUtils.isEmpty(getNickname()) ? getNickname() : getFromUser();
            }
        }
        return showName;
    }

    /**
     * IM消息数据元素类型
     */
    @Override
    public IMElementType getElementType() {
        return elementType;
    }

    /**
     * IM消息数据元素，首次访问时创建
     */
    @Override
    public IMMessageElement getElement() {
        // The TIM message is passed to the factory even if it is null. Because the check is on
        // element == null, a null result from the factory is retried on every call.
        if (element == null && msg != null) {
            element = IMMessageElementFactory.createTIMElement(msg.getTimMessage());
        }
        return element;
    }
}
