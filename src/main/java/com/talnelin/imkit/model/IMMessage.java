/*
 * Base for all message types: subclasses supply identity, sender, content and state through the
 * abstract methods, while this class holds view-side data every subclass shares, such as read
 * counts, audio transcription, download state and a parsed custom payload. parseCustomElement
 * caches the object parsed from the custom element in customObject, so repeated reads skip
 * parsing. Transient fields, including the reply preview, group task and bitmap, are dropped by
 * Java serialization and come back null after a message is deserialized.
 */
package com.talnelin.imkit.model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.talnelin.imkit.liteav.model.CallModel;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.GroupTaskBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ReplyPreviewBean;

import java.io.Serializable;

/**
 * 消息基类
 */
public abstract class IMMessage implements Serializable {
    private long readCount;                         // 群聊已读人数
    /**
     * Starts at -1 rather than 0, so a count that was never set can be told apart from a real
     * zero.
     */
    private long unReadCount = -1;                       // 群聊未读人数
    private String card;
    private String audioText;                       // 语音转换的文本
    private boolean audioConverting;                // 是否正在转换
    /**
     * Null until set; no default state is assigned.
     */
    private DownloadStatus downloadStatus;
    private Object customObject;                    // 解析Element后的Object
    private transient ReplyPreviewBean replyPreviewBean;
    private transient GroupTaskBean groupTaskBean;
    private transient Bitmap mBitmap;

    /**
     * These shared fields belong to whichever object holds them, so a wrapper such as
     * IMSingleCallMessage keeps its own values apart from the message it wraps.
     */
    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public long getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    public boolean isAudioConverting() {
        return audioConverting;
    }

    public void setAudioConverting(boolean audioConverting) {
        this.audioConverting = audioConverting;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Object getCustomObject() {
        return customObject;
    }

    public void setCustomObject(Object customObject) {
        this.customObject = customObject;
    }

    /**
     * Returns the cache when its class equals clz exactly; when it is null or of any other class,
     * subclasses included, it parses again and replaces the cache. Example: reading as A and then
     * as B parses twice, and reading A again parses a third time. getElement must return an
     * IMCustomElement or the cast throws ClassCastException; the cast to T is unchecked, so a
     * result of another type only fails where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    public <T> T parseCustomElement(String appId, Class<T> clz) {
        if (customObject == null || customObject.getClass() != clz) {
            customObject = ((IMCustomElement) getElement()).parseElement(appId, clz);
        } else {
            return (T) customObject;
        }
        return (T) customObject;
    }

    public ReplyPreviewBean getReplyPreviewBean() {
        return replyPreviewBean;
    }

    public void setReplyPreviewBean(ReplyPreviewBean replyPreviewBean) {
        this.replyPreviewBean = replyPreviewBean;
    }

    public GroupTaskBean getGroupTaskBean() {
        return groupTaskBean;
    }

    public void setGroupTaskBean(GroupTaskBean groupTaskBean) {
        this.groupTaskBean = groupTaskBean;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public abstract CallModel getCallModel();

    public abstract void setCallModel(CallModel callModel);

    public abstract long getMsgTime();

    public abstract String getFriendRemark();

    public abstract String getFromUser();

    public abstract boolean isGroup();

    public abstract long getSeq();

    public abstract long getTimestamp();

    public abstract String getNameCard();

    public abstract String getIdentityKey();

    @Deprecated
    public abstract long getUniqueId();

    public abstract String getId();

    public abstract String getNickname();

    public abstract String getFaceUrl();

    public abstract String getShowName(boolean msgGroup);

    public abstract boolean isSelf();

    public abstract void setSelf(boolean self);

    public abstract String getGroupNameCard();

    public abstract String getConversationId();

    @Deprecated
    public abstract int getMsgType();

    public abstract void setMsgType(int msgType);

    /**
     * 获取自定义类型的子ID
     */
    public abstract String getCustomElementType();

    /**
     * 获取实际对应的消息类型
     */
    public abstract IMElementType getElementType();

    /**
     * 获取真实消息元素, 自定义类型需要调用parseCustomElement解析
     *
     * @see IMCustomElement#parseElement(String, Class)
     */
    public abstract IMMessageElement getElement();

    public abstract int getCustomInt();

    public abstract void setCustomInt(int customInt);


    public abstract int getStatus();

    public abstract void setStatus(int status);

    /**
     * IMLocalMessage returns null here, so callers must allow for a null result.
     */
    public abstract Object getMessage();

    public abstract boolean isRead();

    public abstract Uri getDataUri();

    public abstract String getDataPath();

    /**
     * 判断消息是否相同
     */
    public abstract boolean checkEquals(String msgID);

    //删除
    public abstract boolean remove();

    public abstract void setDataUri(Uri dataUri);

    public abstract void setDataPath(String dataPath);

    /**
     * 扩展 缓存临时数据(一般是扩展的Obj时)
     */
    public abstract void setExtra(Object extraData);

    public abstract Object getExtra();

    public abstract boolean isPeerRead();

    public abstract void setPeerRead(boolean peerRead);

    public abstract int getImgWidth();

    public abstract int getImgHeight();

    public abstract int getCallType();
}
